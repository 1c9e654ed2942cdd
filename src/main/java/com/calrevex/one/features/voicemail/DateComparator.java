/*
 * Orders voicemail messages newest first by parsing each message's date string through the
 * adapter's parseDate. compare casts both arguments to VoicemailMessage and hands them to
 * compareDates, and VoicemailListAdapter.sortByDate uses this comparator with Collections.sort.
 */
package com.calrevex.one.features.voicemail;

import com.voipswitch.util.Logger;

import java.text.ParseException;
import java.util.Comparator;
import java.util.Date;

class DateComparator implements Comparator {
  final VoicemailListAdapter adapter;
  
  DateComparator(final VoicemailListAdapter adapter) {
    super();
    this.adapter = adapter;
  }
  
  @Override
  public int compare(final Object obj1, final Object obj2) {
    final VoicemailMessage voice1 = (VoicemailMessage)obj1;
    final VoicemailMessage voice2 = (VoicemailMessage)obj2;

    return compareDates(voice1, voice2);
     }

  public int compareDates(final VoicemailMessage voice1, final VoicemailMessage voice2) {
    Date date1;
    Date date2;
     try {
       date1 = adapter.parseDate(voice1.date);
       date2 = adapter.parseDate(voice2.date);
     }
     catch (final ParseException e) {
       Logger.error("VoicemailListAdapter error during compare: parsing date error ", e);
       // When either date fails to parse, the error is logged and the pair compares as 1, which
       // places the first message after the second whatever their order.
       return 1;
     }
     
     // The later date sorts first: 2 March against 1 March gives -1. Equal dates give 0.
     return date2.compareTo(date1);
  }
}
