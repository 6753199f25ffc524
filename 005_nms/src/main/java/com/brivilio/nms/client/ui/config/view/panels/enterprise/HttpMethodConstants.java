package com.brivilio.nms.client.ui.config.view.panels.enterprise;

/**
 * Marks the classes that deal with the HTTP request method attribute of a filtering rule (the
 * "Method" key, whose values are the HTTP methods OPTIONS, GET, HEAD, POST, PUT, DELETE, TRACE
 * and CONNECT). Its implementers name the methods themselves, so it declares no members.
 */
public interface HttpMethodConstants {
}
