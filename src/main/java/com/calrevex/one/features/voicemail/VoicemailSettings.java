/*
 * Holds a voicemail mode string and an email address; equals compares both fields by value, so
 * both fields of the argument must be non-null.
 */
package com.calrevex.one.features.voicemail;

public class VoicemailSettings {
  public String  email;
  public String  mode;

  @Override
  public boolean equals(final Object o) {
    if (o instanceof VoicemailSettings) {
      if (o == this) {
        return true;
      }
      final VoicemailSettings other = (VoicemailSettings) o;
      return other.mode.equals(mode) && other.email.equals(email);
    }
    return false;
  }

  @Override
  public String toString() {
    return String.format("mode(%s) email(%s)", mode, email);
  }
}
