package com.norvevo.tms.rs.mvp.presenter;

/**
 * Marker interface with no members; nothing in these files implements or refers to it.
 */
public interface Presenter {

}
