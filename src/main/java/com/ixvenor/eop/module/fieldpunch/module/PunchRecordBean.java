/*
 * Holds one page of punch records: a count plus the datas list of DatasBean rows. The row fields
 * are upper case and carry no @SerializedName, so a Gson reader matches JSON keys to them by exact
 * field name.
 */
package com.ixvenor.eop.module.fieldpunch.module;

import java.util.List;

public class PunchRecordBean {

	private int count;
	private List<DatasBean> datas;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public List<DatasBean> getDatas() {
		return datas;
	}

	public void setDatas(List<DatasBean> datas) {
		this.datas = datas;
	}

	public static class DatasBean {

		private String DESTINATIONNAME;
		private int RN;
		private String USERID;
		private String TM;
		private String DT;
		private int TYPE;

		/**
		 * Both accessors named DESTINATIONADRESS read and write the DESTINATIONNAME field. A Gson
		 * reader fills that field from the key DESTINATIONNAME and ignores the accessor name.
		 */
		public String getDESTINATIONADRESS() {
			return DESTINATIONNAME;
		}

		public void setDESTINATIONADRESS(String DESTINATIONADRESS) {
			this.DESTINATIONNAME = DESTINATIONADRESS;
		}

		public int getRN() {
			return RN;
		}

		public void setRN(int RN) {
			this.RN = RN;
		}

		public String getUSERID() {
			return USERID;
		}

		public void setUSERID(String USERID) {
			this.USERID = USERID;
		}

		public String getTM() {
			return TM;
		}

		public void setTM(String TM) {
			this.TM = TM;
		}

		public String getDT() {
			return DT;
		}

		public void setDT(String DT) {
			this.DT = DT;
		}

		public int getTYPE() {
			return TYPE;
		}

		public void setTYPE(int TYPE) {
			this.TYPE = TYPE;
		}
	}
}
