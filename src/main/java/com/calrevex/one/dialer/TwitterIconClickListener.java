/*
 * A HelpLinkClickListener fixed to the help_twitter_link resource, so a click opens that link.
 */
package com.calrevex.one.dialer;

import com.calrevex.one.R;

class TwitterIconClickListener extends HelpLinkClickListener {

  TwitterIconClickListener(HelpActivity activity) {
    super(activity, R.string.help_twitter_link);
  }
}
