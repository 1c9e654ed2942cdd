/*
 * Contact photo loader that shows each photo circle-cropped through MyProfileActivity.circleCrop.
 * It also sets the view's background to the transparent color, so only the round image shows.
 */
package com.calrevex.one.dialer;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.calrevex.one.R;
import com.calrevex.one.contacts.ContactPhotoLoader;
import com.calrevex.one.features.profile.MyProfileActivity;

public class CircularAvatarLoader extends ContactPhotoLoader {

  @Override
  protected void setPhoto(ImageView imageview, Bitmap bitmap) {
    imageview.setImageBitmap(MyProfileActivity.circleCrop(bitmap, true));
    imageview.setBackgroundColor(imageview.getContext().getResources().getColor(R.color.transparent));
  }
}
