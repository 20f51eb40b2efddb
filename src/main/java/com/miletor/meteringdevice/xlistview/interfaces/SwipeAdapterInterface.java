package com.miletor.meteringdevice.xlistview.interfaces;

/**
 * Lets a list adapter choose a swipe row layout for each position.
 */
public interface SwipeAdapterInterface {

    /**
     *
     * @param position
     * @return this adapter item layout resource id
     */
    int getSwipeLayoutResourceId(int position);
}
