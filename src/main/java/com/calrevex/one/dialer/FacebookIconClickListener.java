/*
 * A HelpLinkClickListener fixed to the help_facebook_link resource, so a click opens that link.
 */
package com.calrevex.one.dialer;

import com.calrevex.one.R;

class FacebookIconClickListener extends HelpLinkClickListener {

  FacebookIconClickListener(HelpActivity activity) {
    super(activity, R.string.help_facebook_link);
  }
}
