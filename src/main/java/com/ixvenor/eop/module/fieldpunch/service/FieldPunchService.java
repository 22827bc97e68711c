/*
 * Declares the Retrofit endpoints for field punch: fetching punch info by token, paging punch
 * records, posting a punch as form fields and listing destinations for a city. Each call returns a
 * Single that emits the parsed response body.
 */
package com.ixvenor.eop.module.fieldpunch.service;

import com.ixvenor.eop.module.fieldpunch.module.FieldPunchInfoBean;
import com.ixvenor.eop.module.fieldpunch.module.PunchCheckBean;
import com.ixvenor.eop.module.fieldpunch.module.PunchRecordBean;
import com.ixvenor.eop.module.fieldpunch.module.listSupplierInfoBean;

import io.reactivex.Single;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface FieldPunchService {

	/**
	 * A leading slash makes Retrofit resolve the path from the host root of the base URL.
	 */
	@GET("/QiyePro/listSupplierInfo.do")
	Single<FieldPunchInfoBean> getPunchInfo(@Query("token") String token);

	@GET("/QiyePro/app/listFieldCheckinInfo.do")
	Single<PunchRecordBean> getPunchRecord(@Query("page") int page, @Query("rows") int rows);

	/**
	 * Each map entry is sent as one form-encoded field.
	 */
	@FormUrlEncoded
	@POST("/QiyePro/app/fieldCheckin.do")
	Single<PunchCheckBean> fieldPunch(@FieldMap Map<String, String> map);

	/**
	 * 目的地
	 *
	 * @param supplierCity
	 */
	@FormUrlEncoded
	@POST("/QiyePro/app/listSupplierInfo.do")
	Single<listSupplierInfoBean> getListSupplierInfo(@Field("supplierCity") String supplierCity);
}
