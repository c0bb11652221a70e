/*
 * Raised to report that a full-screen ad could not be shown.
 */
package com.galvafen.helpers

class OnAdFailedToShowException(message: String) : Exception(message)
