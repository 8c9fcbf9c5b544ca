/*
 * Image-loader callback that keeps the default loaded handling and then tells the owning
 * processor, as message 4067 with code 200 and the picture URL this callback was built with.
 */
package com.valvirex.openapi.business;

import android.graphics.Bitmap;
import android.utils.imagecache.SimpleImageLoaderCallback;
import android.view.View;

class PictureLoadCallback extends SimpleImageLoaderCallback<View> {
    final BusinessModuleProcessor owner;
    final String pictureUrl;

    PictureLoadCallback(BusinessModuleProcessor owner, String pictureUrl) {
        this.owner = owner;
        this.pictureUrl = pictureUrl;
    }

    @Override
    public void onLoaded(String productId, View view, Bitmap bitmap) {
        super.onLoaded(productId, view, bitmap);
        // The URL comes from the constructor, not from the loader's arguments.
        owner.sendMessage(4067, 200, pictureUrl);
    }
}
