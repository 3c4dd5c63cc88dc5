/*
 * Mutable holder for a day label and its screenings text; both start null, and toString prints
 * them as "TimeDto [day=..., screenings=...]".
 */
package net.belrilor.cinemaguide.activities;

public class TimeDto {
	
	private String day;
	private String screenings;	
	public TimeDto(){
		
	}
	public String getDay() {
		return day;
	}
	public void setDay(String day) {
		this.day = day;
	}
	public String getScreenings() {
		return screenings;
	}
	public void setScreenings(String times) {
		this.screenings = times;
	}
	@Override
	public String toString() {
		return "TimeDto [day=" + day + ", screenings=" + screenings
				+ "]";		
	}
}
