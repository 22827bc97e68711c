/*
 * Carries meeting data as mutable fields with plain getters and setters: subject, start and end
 * both as strings and as Long times, invitees, inviter, reminder minutes, response type, and
 * cancelled, reminder, online and all-day flags. It implements Android's Parcelable so it can
 * travel in a Parcel. writeToParcel flattens the fields in a fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order. toString lists every
 * field.
 */
package com.briroza.platform.calendar.mo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MeetingMo implements Parcelable
{
	private String startStr;
	private String endStr;
	private String subject;
	private List<String> invitee;
	private String inviter;
	private String timeZone;
	private String year;
	private String month;
	private String day;
	private String local;
	/**
	 * The three time fields are boxed Longs, so on a newly built object they are null, while the
	 * int and boolean fields start at 0 and false.
	 */
	private Long startTime;
	private Long endTime;
	private String name;
	private String receiveMail;
	private int reminderMinuBeforeStart;
	private String uniqueId;
	private boolean cancelled;
	private boolean remindSet;
	private String myResponseType;
	private Long lastModifiedTime;
	private String fromAddress;
	private String meetingUrl;
	private boolean onlineMeeting;
	private boolean allDay;
	private List<InfoMo> infoMoList;

	/**
	 * Sets only the start string and subject; every other field keeps its default of null, 0 or
	 * false until a setter runs.
	 */
	public MeetingMo(String start, String subject) {
		this.startStr = start;
		this.subject = subject;
	}
	public MeetingMo() {
		super();
	}
	/**
	 * Reads values in exactly the order writeToParcel writes them, which differs from declaration
	 * order because the Long times come after myResponseType. Any field added, removed or moved
	 * must change both methods together, or every later read picks up the wrong value.
	 */
	protected MeetingMo(Parcel in) {
		startStr = in.readString();
		endStr = in.readString();
		subject = in.readString();
		// Pairs with writeStringList below and builds a new list on the receiving side.
		invitee = in.createStringArrayList();
		inviter = in.readString();
		timeZone = in.readString();
		year = in.readString();
		month = in.readString();
		day = in.readString();
		local = in.readString();
		name = in.readString();
		receiveMail = in.readString();
		reminderMinuBeforeStart = in.readInt();
		uniqueId = in.readString();
		// Booleans travel as one byte each: writeToParcel stores 1 or 0, and any non-zero byte
		// reads back as true.
		cancelled = in.readByte() != 0;
		remindSet = in.readByte() != 0;
		myResponseType = in.readString();
		startTime = in.readLong();
		endTime = in.readLong();
		lastModifiedTime = in.readLong();
		fromAddress = in.readString();
		meetingUrl = in.readString();
		onlineMeeting = in.readByte() != 0;
		allDay = in.readByte() != 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(startStr);
		dest.writeString(endStr);
		dest.writeString(subject);
		dest.writeStringList(invitee);
		dest.writeString(inviter);
		dest.writeString(timeZone);
		dest.writeString(year);
		dest.writeString(month);
		dest.writeString(day);
		dest.writeString(local);
		dest.writeString(name);
		dest.writeString(receiveMail);
		// reminderMinuBeforeStart is the only int field, written with writeInt to match readInt on
		// the reading side.
		dest.writeInt(reminderMinuBeforeStart);
		dest.writeString(uniqueId);
		dest.writeByte((byte) (cancelled ? 1 : 0));
		dest.writeByte((byte) (remindSet ? 1 : 0));
		dest.writeString(myResponseType);
		dest.writeLong(startTime);
		dest.writeLong(endTime);
		dest.writeLong(lastModifiedTime);
		dest.writeString(fromAddress);
		dest.writeString(meetingUrl);
		dest.writeByte((byte) (onlineMeeting ? 1 : 0));
		dest.writeByte((byte) (allDay ? 1 : 0));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Android's Parcel machinery looks up this public static field to rebuild MeetingMo objects
	 * and arrays of them.
	 */
	public static final Creator<MeetingMo> CREATOR = new Creator<MeetingMo>() {
		@Override
		public MeetingMo createFromParcel(Parcel in) {
			return new MeetingMo(in);
		}

		@Override
		public MeetingMo[] newArray(int size) {
			// Returns an array of the requested size with every slot null.
			return new MeetingMo[size];
		}
	};

	public String getReceiveMail() {
		return receiveMail;
	}

	public void setReceiveMail(String receiveMail) {
		this.receiveMail = receiveMail;
	}

	public int getReminderMinuBeforeStart() {
		return reminderMinuBeforeStart;
	}

	public void setReminderMinuBeforeStart(int reminderMinuBeforeStart) {
		this.reminderMinuBeforeStart = reminderMinuBeforeStart;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEndStr() {
		return endStr;
	}

	public void setEndStr(String endStr) {
		this.endStr = endStr;
	}

	public List<String> getInvitee() {
		return invitee;
	}

	/**
	 * Keeps the caller's list itself rather than a copy, so later changes to that list show
	 * through getInvitee.
	 */
	public void setInvitee(List<String> invitee) {
		this.invitee = invitee;
	}

	public String getInviter() {
		return inviter;
	}

	public void setInviter(String inviter) {
		this.inviter = inviter;
	}

	public String getTimeZone() {
		return timeZone;
	}

	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}

	public String getLocal() {
		return local;
	}

	public void setLocal(String local) {
		this.local = local;
	}

	public Long getStartTime() {
		return startTime;
	}

	public void setStartTime(Long startTime) {
		this.startTime = startTime;
	}

	public Long getEndTime() {
		return endTime;
	}

	public void setEndTime(Long endTime) {
		this.endTime = endTime;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public String getStartStr() {
		return startStr;
	}

	public void setStartStr(String startStr) {
		this.startStr = startStr;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getUniqueId() {
		return uniqueId;
	}

	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}

	public boolean isRemindSet() {
		return remindSet;
	}

	public void setRemindSet(boolean remindSet) {
		this.remindSet = remindSet;
	}

	public String getMyResponseType() {
		return myResponseType;
	}

	public void setMyResponseType(String myResponseType) {
		this.myResponseType = myResponseType;
	}

	public Long getLastModifiedTime() {
		return lastModifiedTime;
	}

	public void setLastModifiedTime(Long lastModifiedTime) {
		this.lastModifiedTime = lastModifiedTime;
	}

	public String getFromAddress() {
		return fromAddress;
	}

	public void setFromAddress(String fromAddress) {
		this.fromAddress = fromAddress;
	}

	public String getMeetingUrl() {
		return meetingUrl;
	}

	public void setMeetingUrl(String meetingUrl) {
		this.meetingUrl = meetingUrl;
	}

	public boolean isOnlineMeeting() {
		return onlineMeeting;
	}

	public void setOnlineMeeting(boolean onlineMeeting) {
		this.onlineMeeting = onlineMeeting;
	}

	public List<InfoMo> getInfoMoList() {
		return infoMoList;
	}

	/**
	 * Stores the given list reference directly, as setInvitee does.
	 */
	public void setInfoMoList(List<InfoMo> infoMoList) {
		this.infoMoList = infoMoList;
	}

	public boolean isAllDay() {
		return allDay;
	}

	public void setAllDay(boolean allDay) {
		this.allDay = allDay;
	}

	@Override
	public String toString() {
		return "MeetingMo{" +
				"startStr='" + startStr + '\'' +
				", endStr='" + endStr + '\'' +
				", subject='" + subject + '\'' +
				", invitee=" + invitee +
				", inviter='" + inviter + '\'' +
				", timeZone='" + timeZone + '\'' +
				", year='" + year + '\'' +
				", month='" + month + '\'' +
				", day='" + day + '\'' +
				", local='" + local + '\'' +
				", startTime=" + startTime +
				", endTime=" + endTime +
				", name='" + name + '\'' +
				", receiveMail='" + receiveMail + '\'' +
				", reminderMinuBeforeStart=" + reminderMinuBeforeStart +
				", uniqueId='" + uniqueId + '\'' +
				", cancelled=" + cancelled +
				", remindSet=" + remindSet +
				", myResponseType='" + myResponseType + '\'' +
				", lastModifiedTime=" + lastModifiedTime +
				", fromAddress='" + fromAddress + '\'' +
				", meetingUrl='" + meetingUrl + '\'' +
				", onlineMeeting=" + onlineMeeting +
				", allDay=" + allDay +
				", infoMoList=" + infoMoList +
				'}';
	}
}
