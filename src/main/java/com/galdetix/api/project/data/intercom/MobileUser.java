/*
 * Pairs a SIP proxy IP string with a single ExternalDevice entry.
 */
package com.galdetix.api.project.data.intercom;

public class MobileUser
{
  public String sipproxyip;
  public ExternalDevice exdevice;
}
