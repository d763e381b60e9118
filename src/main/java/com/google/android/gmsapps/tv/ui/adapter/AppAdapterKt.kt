/*
 * Declares an empty class in the adapter package, with no members.
 */
package com.google.android.gmsapps.tv.ui.adapter

class AppAdapterKt {

}
