/*
 * Describes the reply of the city destination lookup: a success flag, a message and a DatasBean
 * holding four lists of Info rows. DestinationSearchPresenterIplm checks success first and logs
 * message when it is false. Otherwise it takes datas and picks one of the four lists by punch
 * type. The lists are bound to numeric JSON keys, while the Info fields match their keys by name.
 */
package com.ixvenor.eop.module.fieldpunch.module;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class listSupplierInfoBean {

	private String message;
	private DatasBean datas;
	/**
	 * A reply missing this key leaves success at false, so the presenter treats that reply as a
	 * failure.
	 */
	private boolean success;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public DatasBean getDatas() {
		return datas;
	}

	public void setDatas(DatasBean datas) {
		this.datas = datas;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public static class DatasBean {
		@SerializedName("1")
		private List<Info> supplierList;
		@SerializedName("2")
		private List<Info> dealerList;
		@SerializedName("3")
		private List<Info> networkList;
		@SerializedName("4")
		private List<Info> serviceStationList;

		public List<Info> getNetworkList() {
			return networkList;
		}

		public void setNetworkList(List<Info> networkList) {
			this.networkList = networkList;
		}

		public List<Info> getDealerList() {
			return dealerList;
		}

		public void setDealerList(List<Info> dealerList) {
			this.dealerList = dealerList;
		}

		public List<Info> getServiceStationList() {
			return serviceStationList;
		}

		public void setServiceStationList(List<Info> serviceStationList) {
			this.serviceStationList = serviceStationList;
		}

		public List<Info> getSupplierList() {
			return supplierList;
		}

		public void setSupplierList(List<Info> supplierList) {
			this.supplierList = supplierList;
		}

		public static class Info {

			/**
			 * All four lists share this row type, so dealer, network and service station rows also
			 * carry the SUPPLIER-prefixed fields. The keyword search in
			 * DestinationSearchPresenterIplm filters on SUPPLIERNAME and SUPPLIERADDRESS.
			 */
			private String ID;
			private String SUPPLIERCODE;
			private String SUPPLIERNAME;
			private String SUPPLIERADDRESS;
			/**
			 * The coordinates arrive as one string, and nothing in this class splits them into
			 * numbers.
			 */
			private String COORDINATES;
			private int STATUS;
			private long CREATETIME;
			private String CREATEUSERID;
			private long UPDATETIME;
			private String UPDATEUSERID;

			public String getID() {
				return ID;
			}

			public void setID(String ID) {
				this.ID = ID;
			}

			public String getSUPPLIERCODE() {
				return SUPPLIERCODE;
			}

			public void setSUPPLIERCODE(String SUPPLIERCODE) {
				this.SUPPLIERCODE = SUPPLIERCODE;
			}

			public String getSUPPLIERNAME() {
				return SUPPLIERNAME;
			}

			public void setSUPPLIERNAME(String SUPPLIERNAME) {
				this.SUPPLIERNAME = SUPPLIERNAME;
			}

			public String getSUPPLIERADDRESS() {
				return SUPPLIERADDRESS;
			}

			public void setSUPPLIERADDRESS(String SUPPLIERADDRESS) {
				this.SUPPLIERADDRESS = SUPPLIERADDRESS;
			}

			public String getCOORDINATES() {
				return COORDINATES;
			}

			public void setCOORDINATES(String COORDINATES) {
				this.COORDINATES = COORDINATES;
			}

			public int getSTATUS() {
				return STATUS;
			}

			public void setSTATUS(int STATUS) {
				this.STATUS = STATUS;
			}

			public long getCREATETIME() {
				return CREATETIME;
			}

			public void setCREATETIME(long CREATETIME) {
				this.CREATETIME = CREATETIME;
			}

			public String getCREATEUSERID() {
				return CREATEUSERID;
			}

			public void setCREATEUSERID(String CREATEUSERID) {
				this.CREATEUSERID = CREATEUSERID;
			}

			public long getUPDATETIME() {
				return UPDATETIME;
			}

			public void setUPDATETIME(long UPDATETIME) {
				this.UPDATETIME = UPDATETIME;
			}

			public String getUPDATEUSERID() {
				return UPDATEUSERID;
			}

			public void setUPDATEUSERID(String UPDATEUSERID) {
				this.UPDATEUSERID = UPDATEUSERID;
			}
		}
	}
}
