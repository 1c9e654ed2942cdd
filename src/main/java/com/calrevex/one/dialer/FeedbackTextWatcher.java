/*
 * Hides the activity's background view while the feedback text is non-empty, and shows it again
 * when the text becomes empty. The length is checked on every change; the before and after
 * callbacks do nothing.
 */
package com.calrevex.one.dialer;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class FeedbackTextWatcher implements TextWatcher {

  final FeedbackActivity activity;

  FeedbackTextWatcher(FeedbackActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    if (s.length() > 0) {
      activity.background.setVisibility(View.INVISIBLE);
    } else {
      activity.background.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void afterTextChanged(Editable s) {
  }
}
