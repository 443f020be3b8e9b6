/*
 * Declares an empty startup flow type, used as the flow slot of StartUpCreator.
 */
package com.jalsalia.flower.control.startup;

public class StartUpFlow {
	

}
