// What Glide's annotation processor writes for the app's @GlideModule, written by hand because the
// build does not run the processor: request managers are the app's GlideRequests.
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import telnonia.com.cn.common.glide.GlideRequests;

/**
 * The request manager retriever calls build each time it needs a manager for a new scope, such as
 * the application, an activity or a fragment.
 */
final class GeneratedRequestManagerFactory implements RequestManagerRetriever.RequestManagerFactory {
    @Override
    @NonNull
    public RequestManager build(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                                @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        // Passes the four arguments through unchanged, so GlideRequests gets the same lifecycle
        // binding a plain RequestManager would.
        return new GlideRequests(glide, lifecycle, treeNode, context);
    }
}
