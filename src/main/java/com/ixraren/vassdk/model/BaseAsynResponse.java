/*
 * Plain public-field holder for an asynchronous call's status code, message and untyped data.
 */
package com.ixraren.vassdk.model;

/**
 * 基本异步请求返回值对象.
 *
 */
public class BaseAsynResponse {
  public int status;

  public String message;

  public Object data;
}
