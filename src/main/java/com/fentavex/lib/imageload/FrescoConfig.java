package com.fentavex.lib.imageload;

import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;

public class FrescoConfig {

    /**
     * Pure-Java pipeline: native code is off, memory chunks are Java buffers and transcoding is
     * done in Java. Downgrading decodes to RGB_565, which halves the bitmap memory.
     */
    public static ImagePipelineConfig getConfig(Context context, boolean downgrading) {
        ImagePipelineConfig.Builder builder = ImagePipelineConfig.newBuilder(context)
                .setDownsampleEnabled(true)
                .setBitmapsConfig(downgrading ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER);
        builder.experiment().setNativeCodeDisabled(true);
        return builder.build();
    }
}
