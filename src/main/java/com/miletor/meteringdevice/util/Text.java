/*
 * Prints a sample link whose quoted href, first quote to last, the greedy regex replaces with
 * javascript:void(0).
 */
package com.miletor.meteringdevice.util;

public class Text {

	public static void main(String[] args) {
		String input = "<a href='demandDetail.html?key=015123a6a85dc5a3ac0d'>create</a>";

		String regex = "('.*'|\".*\")";
		String output = input.replaceAll(regex, "\"javascript:void(0)\"");
		System.out.println(output);
	}

}
