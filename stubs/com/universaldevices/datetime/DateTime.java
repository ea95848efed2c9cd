/*
 * STAND-IN for the ISY SDK (stubs/, see README): a date and time of a demand-response event.
 */
package com.universaldevices.datetime;

public class DateTime {
}
