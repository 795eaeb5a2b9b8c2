package com.galdetix.intercom.home;

/**
 * Makes the presenter of one row of the contact list.
 */
interface IntercomItemPresenterFactory
{
    IntercomItemPresenter create();
}
