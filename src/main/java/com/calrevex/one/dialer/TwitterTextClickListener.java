/*
 * The same help_twitter_link opener as TwitterIconClickListener: a HelpLinkClickListener with the
 * resource fixed.
 */
package com.calrevex.one.dialer;

import com.calrevex.one.R;

class TwitterTextClickListener extends HelpLinkClickListener {

  TwitterTextClickListener(HelpActivity activity) {
    super(activity, R.string.help_twitter_link);
  }
}
