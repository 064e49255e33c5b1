/*
 * Hosts the Cocos2dx GL surface inside a view-binding layout and drives a test scene through the
 * RoomPageUtils singleton. onCreate inflates the binding, sets it as the content, then calls
 * setupViews, which adds the GL view to the root and wires the buttons. One button queues a
 * stop-animation call. Another calls switchResources, which queues a whole set of
 * slot-to-attachment changes and then flips useFirstResources, so successive taps alternate
 * between two sets.
 */
package com.pelvevio.virtual

import android.os.Bundle
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.hualian.databinding.ActivityTestBinding
import com.fentavex.lib.log.Zlog
import com.tornenor.spine.RoomPageUtils
import org.cocos2dx.lib.Cocos2dxActivity

class TestActivity : Cocos2dxActivity() {

    /**
     * Assigned in onCreate before setupViews runs; setupViews and its click listeners read it, so
     * they must not run any earlier.
     */
    private lateinit var binding: ActivityTestBinding

    // Which attachment set is applied on the next switch
    private var useFirstResources: Boolean = true

    /**
     * Every change uses the same first argument 1 and is only queued here, not applied. Starting
     * from true, the first call sends the first set, the second call sends the second set, and the
     * third sends the first set again.
     */
    private fun switchResources() {
        if (useFirstResources) {
            // Switch to the first resource set: slot name -> attachment name
            RoomPageUtils.getInstance().queueSetAttachment(1, "earrings", "earrings")
            RoomPageUtils.getInstance().queueSetAttachment(1, "hair", "hair")
            RoomPageUtils.getInstance().queueSetAttachment(1, "pants", "pants")

            RoomPageUtils.getInstance().queueSetAttachment(1, "Sweater body", "Sweater body")
            RoomPageUtils.getInstance().queueSetAttachment(1, "Sweater L_arm", "Sweater L_arm")
            RoomPageUtils.getInstance().queueSetAttachment(1, "Sweater R_arm", "Sweater R_arm")
            RoomPageUtils.getInstance().queueSetAttachment(1, "L_shoes", "L_shoes3")
            RoomPageUtils.getInstance().queueSetAttachment(1, "R_shoes", "L_shoes2")

            RoomPageUtils.getInstance().queueSetAttachment(1, "vr","vr")

        } else {
            // Switch to the second resource set: slot name -> attachment name
            RoomPageUtils.getInstance().queueSetAttachment(1, "earrings", "earrings2")
            RoomPageUtils.getInstance().queueSetAttachment(1, "hair", "hair2")
            RoomPageUtils.getInstance().queueSetAttachment(1, "pants", "pants2")

            RoomPageUtils.getInstance().queueSetAttachment(1, "Sweater body", "Sweater body2")
            RoomPageUtils.getInstance().queueSetAttachment(1, "Sweater L_arm", "Sweater L_arm2")
            RoomPageUtils.getInstance().queueSetAttachment(1, "Sweater R_arm", "Sweater R_arm2")

            RoomPageUtils.getInstance().queueSetAttachment(1, "L_shoes", "L_shoes4")
            RoomPageUtils.getInstance().queueSetAttachment(1, "R_shoes", "L_shoes3")

            RoomPageUtils.getInstance().queueSetAttachment(1, "vr","vr2")


        }
        // Move to the next state
        useFirstResources = !useFirstResources
    }

    private fun setupViews() {
        // Add the game view to the container
        val glView = getGLSurfaceView()
        // Width fills the parent; height is whatever BizUtils.dpToPx returns for 300f.
        val layoutParams = ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            BizUtils.dpToPx(300f)
        )
        binding.root.addView(glView, layoutParams)

        binding.firstText.setOnClickListener {
        }

        binding.secondText.setOnClickListener {
        }

        // Stop the animation
        binding.eighthText.setOnClickListener{
            // Uses the same first argument 1 as the attachment calls in switchResources.
            RoomPageUtils.getInstance().queueStopAnim(1)
        }

        // Toggle the attachment set
        binding.thirdText.setOnClickListener {
            switchResources();
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTestBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val TAG: String = "PortraitSetActivity"
        // Only failures inside setupViews are caught: any Exception is logged with TAG and the
        // activity finishes instead of showing a half-wired screen. Errors from the inflation
        // above are not caught here.
        try {
            setupViews()
        } catch (e: Exception) {
            Zlog.info(TAG, "init error: " + e)
            finish()
        }
    }
}
