/*
 * Standalone main that tests a null string with StringUtils.isNotBlank, which returns false for
 * null, so none of the four branches prints anything.
 */
package com.miletor.meteringdevice.modle;

import org.apache.commons.lang.StringUtils;

public class Text {
    public static void main (String args[]) {

        // null String
        String str = null;
        if(StringUtils.isNotBlank(str)){
            System.out.println(StringUtils.isNotBlank(str));
        }

        if(StringUtils.isNotBlank(str)){
            System.out.println(str);
        }
        
        if(StringUtils.isNotBlank(str)){
            System.out.println(str);
        }
        
        if(StringUtils.isNotBlank(str)){
            System.out.println(str);
        }
    }
}
