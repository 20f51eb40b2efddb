package com.miletor.meteringdevice.modle.dynamic.need;

import com.miletor.meteringdevice.modle.dynamic.Trends;

/**
 * A dynamic of a demand (F_say_needById): the same post and replies as a project's Trends.
 */
public class Need extends Trends {
    /**
     * Adds no fields; every value it holds is declared on Trends.
     */
    private static final long serialVersionUID = 1L;
}
