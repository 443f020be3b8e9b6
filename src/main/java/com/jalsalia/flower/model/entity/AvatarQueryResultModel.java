/*
 * Holds an avatar result: image address, width and height as strings, plus two int ids.
 */
package com.jalsalia.flower.model.entity;

public class AvatarQueryResultModel {
		public String height;
		public String imageUrl;
		public int userId;
		public String width;
		public int id;
}
