/*
 * The same help_facebook_link opener as FacebookIconClickListener: a HelpLinkClickListener with
 * the resource fixed.
 */
package com.calrevex.one.dialer;

import com.calrevex.one.R;

class FacebookTextClickListener extends HelpLinkClickListener {

  FacebookTextClickListener(HelpActivity activity) {
    super(activity, R.string.help_facebook_link);
  }
}
