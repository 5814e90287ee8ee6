package com.norvevo.tms.rs.mvp.view;

/**
 *  该接口表示是一个视图对象
 */
public interface BaseView {
}
