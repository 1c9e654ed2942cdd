/*
 * Holds one snapshot of the register form's texts, which cannot change once built, together with a
 * checked flag and a touched flag, both false at first.
 */
package com.calrevex.one.registration.id;

class FormData {
    final RegisterFragment owner;
    public boolean checked;
    public final String confirmPassword;
    public final String email;
    public final String password;
    public boolean touched;
    public final String username;

    public FormData(RegisterFragment owner, String username, String password, String confirmPassword, String email) {
        this.owner = owner;
        this.checked = false;
        this.username = username;
        this.password = password;
        this.confirmPassword = confirmPassword;
        this.email = email;
        this.touched = false;
    }

    /**
     * Marks touched on every call, so touched tells whether checked was ever set, even when it was
     * set to false.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        this.touched = true;
    }
}
