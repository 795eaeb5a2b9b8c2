/*
 * Only newInstance creates a ContactListModule here; the private constructor keeps the proxy
 * itself from being instantiated.
 */
package com.galdetix.intercom.home;

public final class ContactListModule_Proxy
{
    private ContactListModule_Proxy()
    {
    }

    public static ContactListModule newInstance()
    {
        return new ContactListModule();
    }
}
