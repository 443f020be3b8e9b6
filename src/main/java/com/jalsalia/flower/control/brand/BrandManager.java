/*
 * Issues the brand-related HTTP GETs through AQueryCallbackUtil.get, pairing each ApiConfig
 * endpoint with a request param and the result class the response is parsed into. Each answer
 * passes through a protected onRequest...Success or ...Failed hook, which by default hands it
 * unchanged to the caller's VipAPICallback, so subclasses can intercept results. BrandController
 * calls each request method and adds caching on top. When GlobalVar.IS_TEST is set, the product
 * list is parsed from the canned JSON in jsonStrOfProductList instead of fetched, and it is
 * delivered before requestProductList returns.
 */
package com.jalsalia.flower.control.brand;

import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.JsonUtils;
import com.jalsalia.flower.common.ApiConfig;
import com.jalsalia.flower.common.GlobalVar;
import com.jalsalia.flower.model.request.FlashSaleGoodsParam;
import com.jalsalia.flower.model.request.GetOnsaleBrandParam;
import com.jalsalia.flower.model.request.GetStockDetailListParam;
import com.jalsalia.flower.model.result.BrandGoodsListResult;
import com.jalsalia.flower.model.result.GetOnsaleBrandResult;
import com.jalsalia.flower.model.result.GetStockDetailListResult;

public class BrandManager {

	/**
	 * Canned response in the envelope shape the result classes parse: a code, a msg, and a data
	 * array of brand records carrying id, name, discount text, hot-sell flag, sale window and
	 * warehouse, with the sale window as JSON numbers.
	 */
	String jsonStrOfBrandList = "{\n"
			+ "    \"code\": 200,\n"
			+ "    \"msg\": \"OK\",\n"
			+ "    \"data\": [\n"
			+ "        {\n"
			+ "            \"agio\": \"10折\",\n"
			+ "            \"brandId\": 1027323251,\n"
			+ "            \"brandName\": \"花蕊0609-2\",\n"
			+ "            \"isHotSell\": false,\n"
			+ "            \"sellTimeFrom\": 1433815200000,\n"
			+ "            \"sellTimeTo\": 1435662000000,\n"
			+ "            \"warehouse\": \"VIP_NH\"\n"
			+ "        },\n"
			+ "        {\n"
			+ "            \"agio\": \"10折\",\n"
			+ "            \"brandId\": 1027323246,\n"
			+ "            \"brandName\": \"花蕊0609\",\n"
			+ "            \"isHotSell\": false,\n"
			+ "            \"sellTimeFrom\": 1433815200000,\n"
			+ "            \"sellTimeTo\": 1439204400000,\n"
			+ "            \"warehouse\": \"VIP_NH\"\n"
			+ "        }\n"
			+ "    ]\n"
			+ "}";

	/**
	 * Canned product page used by requestProductList in test mode. It holds eleven entries, fewer
	 * than PRODUCTS_PAGE_SIZE, and each wraps a goods object, next to a null goodsStock, whose
	 * ids, prices, discount and sale times are all strings. It is parsed with
	 * BrandGoodsListResult, so that class's fields must match these keys. Every test call returns
	 * these same entries whatever page is asked for, so each fetch-more in the controller appends
	 * them again.
	 */
	String jsonStrOfProductList = "{\n"
			+ "    \"code\": 200,\n"
			+ "    \"msg\": \"OK\",\n"
			+ "    \"data\": [\n"
			+ "        {\n"
			+ "            \"goodsStock\": null,\n"
			+ "            \"goods\": {\n"
			+ "                \"saleOut\": null,\n"
			+ "                \"agio\": \"2.7折\",\n"
			+ "                \"discount\": \"00.27\",\n"
			+ "                \"name\": \"魔力波纹 童装玫红/浅灰潮流户外旅游鞋\",\n"
			+ "                \"gid\": \"56139442\",\n"
			+ "                \"realBrandId\": \"422152\",\n"
			+ "                \"sellTimeFrom\": \"1431864000\",\n"
			+ "                \"sellTimeTo\": \"1432173540\",\n"
			+ "                \"brandStoreSn\": \"10016362\",\n"
			+ "                \"jalsaliaPrice\": \"244.00\",\n"
			+ "                \"marketPrice\": \"898.00\",\n"
			+ "                \"smallImage\": \"422152/CAMEL-A523200753AIB-5.jpg\",\n"
			+ "                \"virtualBrandId\": \"422152\",\n"
			+ "                \"brandName\": \"玩转户外-CAMELYOUTH童装专场\"\n"
			+ "            }\n"
			+ "        },\n"
			+ "        {\n"
			+ "            \"goodsStock\": null,\n"
			+ "            \"goods\": {\n"
			+ "                \"saleOut\": null,\n"
			+ "                \"agio\": \"2.7折\",\n"
			+ "                \"discount\": \"00.27\",\n"
			+ "                \"name\": \"魔力波纹 童装深灰/天蓝色潮流户外旅游鞋\",\n"
			+ "                \"gid\": \"56139443\",\n"
			+ "                \"realBrandId\": \"422152\",\n"
			+ "                \"sellTimeFrom\": \"1431864000\",\n"
			+ "                \"sellTimeTo\": \"1432173540\",\n"
			+ "                \"brandStoreSn\": \"10016362\",\n"
			+ "                \"jalsaliaPrice\": \"244.00\",\n"
			+ "                \"marketPrice\": \"898.00\",\n"
			+ "                \"smallImage\": \"422152/CAMEL-A523200753AP1-5.jpg\",\n"
			+ "                \"virtualBrandId\": \"422152\",\n"
			+ "                \"brandName\": \"玩转户外-CAMELYOUTH童装专场\"\n"
			+ "            }\n"
			+ "        },\n"
			+ "        {\n"
			+ "            \"goodsStock\": null,\n"
			+ "            \"goods\": {\n"
			+ "                \"saleOut\": null,\n"
			+ "                \"agio\": \"5.7折\",\n"
			+ "                \"discount\": \"00.57\",\n"
			+ "                \"name\": \"黑色户外零钱卡片包\",\n"
			+ "                \"gid\": \"56180680\",\n"
			+ "                \"realBrandId\": \"424214\",\n"
			+ "                \"sellTimeFrom\": \"1431914400\",\n"
			+ "                \"sellTimeTo\": \"1432259940\",\n"
			+ "                \"brandStoreSn\": \"10010935\",\n"
			+ "                \"jalsaliaPrice\": \"39.00\",\n"
			+ "                \"marketPrice\": \"69.00\",\n"
			+ "                \"smallImage\": \"424214/Paul-PLW41PM501ND0-5.jpg\",\n"
			+ "                \"virtualBrandId\": \"424214\",\n"
			+ "                \"brandName\": \"大嘴猴PAUL FRANK潮流运动专场\"\n"
			+ "            }\n"
			+ "        },\n"
			+ "        {\n"
			+ "            \"goodsStock\": null,\n"
			+ "            \"goods\": {\n"
			+ "                \"saleOut\": null,\n"
			+ "                \"agio\": \"6折\",\n"
			+ "                \"discount\": \"00.60\",\n"
			+ "                \"name\": \"魔术贴 男款经典蓝色休闲凉鞋\",\n"
			+ "                \"gid\": \"56319741\",\n"
			+ "                \"realBrandId\": \"428831\",\n"
			+ "                \"sellTimeFrom\": \"1431950400\",\n"
			+ "                \"sellTimeTo\": \"1432259940\",\n"
			+ "                \"brandStoreSn\": \"10007995\",\n"
			+ "                \"jalsaliaPrice\": \"419.00\",\n"
			+ "                \"marketPrice\": \"699.00\",\n"
			+ "                \"smallImage\": \"406517/JackWolfskin-4009441-1127-5.jpg\",\n"
			+ "                \"virtualBrandId\": \"428831\",\n"
			+ "                \"brandName\": \"狼爪JACK WOLFSKIN户外鞋服专场\"\n"
			+ "            }\n"
			+ "        },\n"
			+ "        {\n"
			+ "            \"goodsStock\": null,\n"
			+ "            \"goods\": {\n"
			+ "                \"saleOut\": null,\n"
			+ "                \"agio\": \"4折\",\n"
			+ "                \"discount\": \"00.40\",\n"
			+ "                \"name\": \"魔术贴 男款宝蓝色休闲凉鞋\",\n"
			+ "                \"gid\": \"56319768\",\n"
			+ "                \"realBrandId\": \"428831\",\n"
			+ "                \"sellTimeFrom\": \"1431950400\",\n"
			+ "                \"sellTimeTo\": \"1432259940\",\n"
			+ "                \"brandStoreSn\": \"10007995\",\n"
			+ "                \"jalsaliaPrice\": \"199.00\",\n"
			+ "                \"marketPrice\": \"499.00\",\n"
			+ "                \"smallImage\": \"406517/JackWolfskin-43071-1010-5.jpg\",\n"
			+ "                \"virtualBrandId\": \"428831\",\n"
			+ "                \"brandName\": \"狼爪JACK WOLFSKIN户外鞋服专场\"\n"
			+ "            }\n"
			+ "        },\n"
			+ "        {\n"
			+ "            \"goodsStock\": null,\n"
			+ "            \"goods\": {\n"
			+ "                \"saleOut\": null,\n"
			+ "                \"agio\": \"4.4折\",\n"
			+ "                \"discount\": \"00.44\",\n"
			+ "                \"name\": \"韩版舒适 女款蓝色百搭短袖T恤 活力潮流\",\n"
			+ "                \"gid\": \"56180461\",\n"
			+ "                \"realBrandId\": \"424214\",\n"
			+ "                \"sellTimeFrom\": \"1431914400\",\n"
			+ "                \"sellTimeTo\": \"1432259940\",\n"
			+ "                \"brandStoreSn\": \"10001112\",\n"
			+ "                \"jalsaliaPrice\": \"218.00\",\n"
			+ "                \"marketPrice\": \"499.00\",\n"
			+ "                \"smallImage\": \"424214/Paul2-PDZ52CE6193B0-5.jpg\",\n"
			+ "                \"virtualBrandId\": \"424214\",\n"
			+ "                \"brandName\": \"大嘴猴PAUL FRANK潮流运动专场\"\n"
			+ "            }\n"
			+ "        },\n"
			+ "        {\n"
			+ "            \"goodsStock\": null,\n"
			+ "            \"goods\": {\n"
			+ "                \"saleOut\": null,\n"
			+ "                \"agio\": \"4.5折\",\n"
			+ "                \"discount\": \"00.45\",\n"
			+ "                \"name\": \"韩版舒适 女款绿色长袖T恤 英文印象派\",\n"
			+ "                \"gid\": \"56180550\",\n"
			+ "                \"realBrandId\": \"424214\",\n"
			+ "                \"sellTimeFrom\": \"1431914400\",\n"
			+ "                \"sellTimeTo\": \"1432259940\",\n"
			+ "                \"brandStoreSn\": \"10001112\",\n"
			+ "                \"jalsaliaPrice\": \"256.00\",\n"
			+ "                \"marketPrice\": \"569.00\",\n"
			+ "                \"smallImage\": \"424214/Paul-PDZ51CE8083G0-5.jpg\",\n"
			+ "                \"virtualBrandId\": \"424214\",\n"
			+ "                \"brandName\": \"大嘴猴PAUL FRANK潮流运动专场\"\n"
			+ "            }\n"
			+ "        },\n"
			+ "        {\n"
			+ "            \"goodsStock\": null,\n"
			+ "            \"goods\": {\n"
			+ "                \"saleOut\": null,\n"
			+ "                \"agio\": \"5.4折\",\n"
			+ "                \"discount\": \"00.54\",\n"
			+ "                \"name\": \"韩版舒适 女款紫色长袖T恤 个性印花\",\n"
			+ "                \"gid\": \"56180659\",\n"
			+ "                \"realBrandId\": \"424214\",\n"
			+ "                \"sellTimeFrom\": \"1431914400\",\n"
			+ "                \"sellTimeTo\": \"1432259940\",\n"
			+ "                \"brandStoreSn\": \"10001112\",\n"
			+ "                \"jalsaliaPrice\": \"268.00\",\n"
			+ "                \"marketPrice\": \"499.00\",\n"
			+ "                \"smallImage\": \"424214/Paul-PDZ51CE8073Z0-5.jpg\",\n"
			+ "                \"virtualBrandId\": \"424214\",\n"
			+ "                \"brandName\": \"大嘴猴PAUL FRANK潮流运动专场\"\n"
			+ "            }\n"
			+ "        },\n"
			+ "        {\n"
			+ "            \"goodsStock\": null,\n"
			+ "            \"goods\": {\n"
			+ "                \"saleOut\": null,\n"
			+ "                \"agio\": \"2.3折\",\n"
			+ "                \"discount\": \"00.23\",\n"
			+ "                \"name\": \"风铃2015版24寸 女款黄色城市车 撒娇单车\",\n"
			+ "                \"gid\": \"56113020\",\n"
			+ "                \"realBrandId\": \"420609\",\n"
			+ "                \"sellTimeFrom\": \"1431914400\",\n"
			+ "                \"sellTimeTo\": \"1432173540\",\n"
			+ "                \"brandStoreSn\": \"10015225\",\n"
			+ "                \"jalsaliaPrice\": \"588.00\",\n"
			+ "                \"marketPrice\": \"2598.00\",\n"
			+ "                \"smallImage\": \"420609/GAMMA-GM2015113-2-5.jpg\",\n"
			+ "                \"virtualBrandId\": \"420609\",\n"
			+ "                \"brandName\": \"捷马GAMMA自行车专场直发货\"\n"
			+ "            }\n"
			+ "        },\n"
			+ "        {\n"
			+ "            \"goodsStock\": null,\n"
			+ "            \"goods\": {\n"
			+ "                \"saleOut\": null,\n"
			+ "                \"agio\": \"2.3折\",\n"
			+ "                \"discount\": \"00.23\",\n"
			+ "                \"name\": \"风铃2015版24寸 女款紫色城市车 撒娇单车\",\n"
			+ "                \"gid\": \"56113021\",\n"
			+ "                \"realBrandId\": \"420609\",\n"
			+ "                \"sellTimeFrom\": \"1431914400\",\n"
			+ "                \"sellTimeTo\": \"1432173540\",\n"
			+ "                \"brandStoreSn\": \"10015225\",\n"
			+ "                \"jalsaliaPrice\": \"588.00\",\n"
			+ "                \"marketPrice\": \"2598.00\",\n"
			+ "                \"smallImage\": \"420609/GAMMA-GM2015113-3-5.jpg\",\n"
			+ "                \"virtualBrandId\": \"420609\",\n"
			+ "                \"brandName\": \"捷马GAMMA自行车专场直发货\"\n"
			+ "            }\n"
			+ "        },\n"
			+ "        {\n"
			+ "            \"goodsStock\": null,\n"
			+ "            \"goods\": {\n"
			+ "                \"saleOut\": null,\n"
			+ "                \"agio\": \"2.7折\",\n"
			+ "                \"discount\": \"00.27\",\n"
			+ "                \"name\": \"高弹舒适贴身波浪式女款红色连体泳衣\",\n"
			+ "                \"gid\": \"56461396\",\n"
			+ "                \"realBrandId\": \"427960\",\n"
			+ "                \"sellTimeFrom\": \"1432000800\",\n"
			+ "                \"sellTimeTo\": \"1432259940\",\n"
			+ "                \"brandStoreSn\": \"10010646\",\n"
			+ "                \"jalsaliaPrice\": \"88.00\",\n"
			+ "                \"marketPrice\": \"329.00\",\n"
			+ "                \"smallImage\": \"427960/SANQI-SQ13106-7-5.jpg\",\n"
			+ "                \"virtualBrandId\": \"427960\",\n"
			+ "                \"brandName\": \"三奇SANQI泳装专场\"\n"
			+ "            }\n"
			+ "        }\n" + "    ]\n" + "}";

	/**
	 * Fetches stock details for param.sizeIds from GET_STOCK_DETAIL_LIST and parses them as
	 * GetStockDetailListResult; the anonymous callback keeps param and the caller's callback so
	 * the hooks can report against the original request.
	 */
	public void requestStockDetailList(final GetStockDetailListParam param,
			final VipAPICallback callback) {
		AQueryCallbackUtil.get(ApiConfig.GET_STOCK_DETAIL_LIST, param,
				GetStockDetailListResult.class, new VipAPICallback() {

					@Override
					public void onSuccess(Object data) {
						onRequestStockDetailListSuccess(param, callback, data);
					}

					@Override
					public void onFailed(VipAPIStatus status) {
						onRequestStockDetailListFailed(param, callback, status);
					}
				});
	}

	/**
	 * Override point; the default passes the parsed data through untouched.
	 */
	protected void onRequestStockDetailListSuccess(
			GetStockDetailListParam param, VipAPICallback callback, Object data) {
		callback.onSuccess(data);
	}

	/**
	 * Override point for failures; the status reaches the caller as received.
	 */
	protected void onRequestStockDetailListFailed(
			GetStockDetailListParam param, VipAPICallback callback,
			VipAPIStatus status) {
		callback.onFailed(status);
	}

	/**
	 * Fetches on-sale brands from API_GET_ONSALE_BRAND into GetOnsaleBrandResult; BrandController
	 * sets the warehouse and app name on param before calling.
	 */
	public void requestOnsaleBrand(final GetOnsaleBrandParam param,
			final VipAPICallback callback) {
		AQueryCallbackUtil.get(ApiConfig.API_GET_ONSALE_BRAND, param,
				GetOnsaleBrandResult.class, new VipAPICallback() {

					@Override
					public void onSuccess(Object data) {
						onRequestBrandInfoSuccess(param, callback, data);
					}

					@Override
					public void onFailed(VipAPIStatus status) {
						onRequestBrandInfoFailed(param, callback, status);
					}
				});
	}

	/**
	 * Override point for brand data; forwards it unchanged.
	 */
	protected void onRequestBrandInfoSuccess(GetOnsaleBrandParam param,
			VipAPICallback callback, Object data) {
		callback.onSuccess(data);
	}

	/**
	 * Override point for brand failures; forwards the status unchanged.
	 */
	protected void onRequestBrandInfoFailed(GetOnsaleBrandParam param,
			VipAPICallback callback, VipAPIStatus status) {
		callback.onFailed(status);
	}

	/**
	 * Loads one page of a brand's products. param is the same object BrandController's callbacks
	 * hold, so any field changed here is also what those callbacks read afterwards.
	 */
	public void requestProductList(final FlashSaleGoodsParam param,
			final VipAPICallback callback) {

		// In test mode the brand id is overwritten again, replacing whatever the controller set,
		// including its own test id.
		if (GlobalVar.IS_TEST) {
			param.brandId = 1431321247;
		}

		// Test mode sends no request: it parses the canned page and calls callback.onSuccess
		// directly with result.data, skipping onRequestProductListSuccess, so overrides of that
		// hook don't run on this path.
		if (GlobalVar.IS_TEST) {
			BrandGoodsListResult result = (BrandGoodsListResult) JsonUtils.parseJson2Obj(
					jsonStrOfProductList, BrandGoodsListResult.class);
			callback.onSuccess(result.data);
		} else {
			// Live mode: GET to GET_SCHEDULE_PRODUCT_LIST, parsed into BrandGoodsListResult;
			// BrandController casts whatever arrives at onSuccess to List<BrandGoods>, so the data
			// handed on must be that list.
			AQueryCallbackUtil.get(ApiConfig.GET_SCHEDULE_PRODUCT_LIST, param,
					BrandGoodsListResult.class, new VipAPICallback() {

						@Override
						public void onSuccess(Object data) {
							onRequestProductListSuccess(param, callback, data);
						}

						@Override
						public void onFailed(VipAPIStatus status) {
							onRequestProductListFailed(param, callback, status);
						}
					});
		}
	}

	/**
	 * Override point for product data; forwards it unchanged to the controller's callback.
	 */
	protected void onRequestProductListSuccess(FlashSaleGoodsParam param,
			VipAPICallback callback, Object data) {
		callback.onSuccess(data);
	}

	/**
	 * Override point for product failures; forwards the status unchanged.
	 */
	protected void onRequestProductListFailed(FlashSaleGoodsParam param,
			VipAPICallback callback, VipAPIStatus status) {
		callback.onFailed(status);
	}
}
