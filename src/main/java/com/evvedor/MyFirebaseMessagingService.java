/*
 * Declares a class with no members, so it has no behaviour.
 */
package com.evvedor;

public class MyFirebaseMessagingService
{

}
