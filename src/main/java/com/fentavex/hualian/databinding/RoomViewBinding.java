/*
 * Holds typed references to the twenty child views of one inflated layout whose root is a
 * BottomCompatibilityRELayout. Both inflate overloads end in bind, and bind can also be called on
 * a root that is already inflated. bind looks up each child by id in a fixed order, stops at the
 * first one absent, and throws with that id's resource name. When every lookup succeeds, the
 * constructor stores the root and the twenty children in final fields, so a binding made by bind
 * never holds a partial set of views.
 */
package com.fentavex.hualian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bralefen.video_render.views.RenderTextureView;
import com.fentavex.biz.gift.smallgift.view.ProomSmallGiftContainerView;
import com.fentavex.hualian.R;
import com.pelvevio.keyboard.keybroadlayout.compatibilitymanager.BottomCompatibilityRELayout;
import com.pelvevio.room.view.gradual.GradualLayout;
import com.pelvevio.views.WidgetActivityView;

public final class RoomViewBinding implements ViewBinding {
  /**
   * The top of the tree; bind receives it as a plain View and casts it to this type only after
   * every child lookup has succeeded.
   */
  @NonNull
  public final BottomCompatibilityRELayout rootView;

  @NonNull
  public final ConstraintLayout firstConstraintLayout;

  @NonNull
  public final TextView firstTextView;

  @NonNull
  public final TextView secondTextView;

  @NonNull
  public final ConstraintLayout secondConstraintLayout;

  @NonNull
  public final SimpleDraweeView draweeView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ConstraintLayout thirdConstraintLayout;

  @NonNull
  public final GradualLayout gradualLayout;

  @NonNull
  public final View view;

  @NonNull
  public final WidgetActivityView widgetActivityView;

  @NonNull
  public final ConstraintLayout fourthConstraintLayout;

  @NonNull
  public final ConstraintLayout fifthConstraintLayout;

  @NonNull
  public final ConstraintLayout sixthConstraintLayout;

  @NonNull
  public final RenderTextureView renderTextureView;

  @NonNull
  public final ConstraintLayout seventhConstraintLayout;

  @NonNull
  public final RelativeLayout firstRelativeLayout;

  @NonNull
  public final ConstraintLayout eighthConstraintLayout;

  @NonNull
  public final RelativeLayout secondRelativeLayout;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ProomSmallGiftContainerView smallGiftContainerView;

  /**
   * Stores each argument as given, with no lookups or checks of its own; only bind ensures that
   * every reference came from the same root.
   */
  public RoomViewBinding(@NonNull BottomCompatibilityRELayout rootView,
      @NonNull ConstraintLayout firstConstraintLayout, @NonNull TextView firstTextView,
      @NonNull TextView secondTextView, @NonNull ConstraintLayout secondConstraintLayout,
      @NonNull SimpleDraweeView draweeView, @NonNull ImageView imageView,
      @NonNull ConstraintLayout thirdConstraintLayout, @NonNull GradualLayout gradualLayout,
      @NonNull View view, @NonNull WidgetActivityView widgetActivityView,
      @NonNull ConstraintLayout fourthConstraintLayout,
      @NonNull ConstraintLayout fifthConstraintLayout,
      @NonNull ConstraintLayout sixthConstraintLayout,
      @NonNull RenderTextureView renderTextureView,
      @NonNull ConstraintLayout seventhConstraintLayout,
      @NonNull RelativeLayout firstRelativeLayout,
      @NonNull ConstraintLayout eighthConstraintLayout,
      @NonNull RelativeLayout secondRelativeLayout, @NonNull FrameLayout frameLayout,
      @NonNull ProomSmallGiftContainerView smallGiftContainerView) {
    this.rootView = rootView;
    this.firstConstraintLayout = firstConstraintLayout;
    this.firstTextView = firstTextView;
    this.secondTextView = secondTextView;
    this.secondConstraintLayout = secondConstraintLayout;
    this.draweeView = draweeView;
    this.imageView = imageView;
    this.thirdConstraintLayout = thirdConstraintLayout;
    this.gradualLayout = gradualLayout;
    this.view = view;
    this.widgetActivityView = widgetActivityView;
    this.fourthConstraintLayout = fourthConstraintLayout;
    this.fifthConstraintLayout = fifthConstraintLayout;
    this.sixthConstraintLayout = sixthConstraintLayout;
    this.renderTextureView = renderTextureView;
    this.seventhConstraintLayout = seventhConstraintLayout;
    this.firstRelativeLayout = firstRelativeLayout;
    this.eighthConstraintLayout = eighthConstraintLayout;
    this.secondRelativeLayout = secondRelativeLayout;
    this.frameLayout = frameLayout;
    this.smallGiftContainerView = smallGiftContainerView;
  }

  /**
   * Narrows the View return type declared by ViewBinding to the concrete root class, so callers
   * can use it without a cast.
   */
  @Override
  @NonNull
  public BottomCompatibilityRELayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, LayoutInflater has nothing to build layout params from, so the root's layout
   * attributes are not applied until something adds it to a parent.
   */
  @NonNull
  public static RoomViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoomViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is turned off here even when a parent is given, so the parent only supplies the
    // root's layout params; when attaching is requested, the addView below does it instead.
    View root = inflater.inflate(R.layout.M5, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attachment, so if a required child is missing, the root has already
    // been added to the parent when the exception is thrown.
    return bind(root);
  }

  /**
   * Each child is found with ViewBindings.findChildViewById, which searches the views under
   * rootView. A view that exists under an id but is of another class than the local's type fails
   * at the assignment with ClassCastException rather than the missing-view error.
   */
  @NonNull
  public static RoomViewBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // Every failed lookup breaks out of this labeled block to the error path below; the block
    // cannot fall through, because it ends in a return.
    missingId: {
      // The id is assigned before each lookup, so after a break it names the one that failed. For
      // example, if the first four views are found and the fifth, the drawee view, is not, id
      // holds the fifth id and the fifteen later lookups never run.
      id = R.id.N3;
      ConstraintLayout firstConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstConstraintLayout == null) {
        break missingId;
      }

      id = R.id.O3;
      TextView firstTextView = ViewBindings.findChildViewById(rootView, id);
      if (firstTextView == null) {
        break missingId;
      }

      id = R.id.P3;
      TextView secondTextView = ViewBindings.findChildViewById(rootView, id);
      if (secondTextView == null) {
        break missingId;
      }

      id = R.id.J5;
      ConstraintLayout secondConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondConstraintLayout == null) {
        break missingId;
      }

      id = R.id.sc;
      SimpleDraweeView draweeView = ViewBindings.findChildViewById(rootView, id);
      if (draweeView == null) {
        break missingId;
      }

      id = R.id.he;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.sk;
      ConstraintLayout thirdConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (thirdConstraintLayout == null) {
        break missingId;
      }

      id = R.id.tk;
      GradualLayout gradualLayout = ViewBindings.findChildViewById(rootView, id);
      if (gradualLayout == null) {
        break missingId;
      }

      id = R.id.uk;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.mn;
      WidgetActivityView widgetActivityView = ViewBindings.findChildViewById(rootView, id);
      if (widgetActivityView == null) {
        break missingId;
      }

      id = R.id.pn;
      ConstraintLayout fourthConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (fourthConstraintLayout == null) {
        break missingId;
      }

      id = R.id.xn;
      ConstraintLayout fifthConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (fifthConstraintLayout == null) {
        break missingId;
      }

      id = R.id.yn;
      ConstraintLayout sixthConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (sixthConstraintLayout == null) {
        break missingId;
      }

      id = R.id.Bn;
      RenderTextureView renderTextureView = ViewBindings.findChildViewById(rootView, id);
      if (renderTextureView == null) {
        break missingId;
      }

      id = R.id.Cn;
      ConstraintLayout seventhConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (seventhConstraintLayout == null) {
        break missingId;
      }

      id = R.id.Sn;
      RelativeLayout firstRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstRelativeLayout == null) {
        break missingId;
      }

      id = R.id.Tn;
      ConstraintLayout eighthConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (eighthConstraintLayout == null) {
        break missingId;
      }

      id = R.id.Un;
      RelativeLayout secondRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondRelativeLayout == null) {
        break missingId;
      }

      id = R.id.pp;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.zq;
      ProomSmallGiftContainerView smallGiftContainerView =
          ViewBindings.findChildViewById(rootView, id);
      if (smallGiftContainerView == null) {
        break missingId;
      }

      // Reached only when all twenty lookups returned a view; because the cast comes last, a root
      // of another class is reported only after every child has been found.
      return new RoomViewBinding((BottomCompatibilityRELayout) rootView, firstConstraintLayout,
          firstTextView, secondTextView, secondConstraintLayout, draweeView, imageView,
          thirdConstraintLayout, gradualLayout, view, widgetActivityView, fourthConstraintLayout,
          fifthConstraintLayout, sixthConstraintLayout, renderTextureView, seventhConstraintLayout,
          firstRelativeLayout, eighthConstraintLayout, secondRelativeLayout, frameLayout,
          smallGiftContainerView);
    }
    // getResourceName throws Resources.NotFoundException if the id is not known to these
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
