package com.miletor.meteringdevice.modle;

/**
 * Posted on EventBus when a file download has finished.
 */
public class EventDownCompleteModel {
}
