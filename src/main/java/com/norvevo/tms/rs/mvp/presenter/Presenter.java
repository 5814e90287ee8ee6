package com.norvevo.tms.rs.mvp.presenter;

/**
 * Marker interface with no members, extended by the screens' validators.
 */
public interface Presenter {

}
