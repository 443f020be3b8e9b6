/*
 * Stores a user's collected brands and goods sizes in a local SQLite database through FinalDb,
 * scoped to the current AppConfig.WAREHOUSE_KEY. Brands live as CollectionsRecord rows keyed by
 * type and id, and goods as GoodsTable rows keyed by goods id and size id. Each row's body is a
 * Gson JSON snapshot compressed with ZipUtils.zip, which brandFrom and goodsFrom reverse. The
 * static FinalDb handle is opened once, so a caller that wants upgrade callbacks must call
 * createDbIfNotExists before the first instance() call. Queries swallow exceptions and return
 * null, false or 0 instead.
 */
package com.jalsalia.flower.utils;

import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.StringUtils;
import com.jalsalia.flower.common.AppConfig;
import com.jalsalia.flower.model.entity.Brand;
import com.jalsalia.flower.model.entity.BrandCollectionRecord;
import com.jalsalia.flower.model.entity.CollectionsRecord;
import com.jalsalia.flower.model.entity.GoodsCollectionRecord;
import com.jalsalia.flower.model.entity.GoodsTable;
import com.jalsalia.flower.product.model.entity.ProductDetailsInfo;

import java.util.List;

import net.tsz.afinal.db.FinalDb;
import net.tsz.afinal.db.utils.AfinalClassUtils;

public class CollectionsHelper {

	private final static String DB_NAME = "huaxin";

	/**
	 * Raising this number makes FinalDb run onUpgrade on older installs, where each step below is
	 * chosen by the old version.
	 */
	private static final int DATABASE_VERSION = 3;

	private static CollectionsHelper instance = null;

	/**
	 * Shared by every instance and static method; it stays null until createDbIfNotExists runs,
	 * and every query assumes it is set.
	 */
	private static FinalDb mFinalDb;
	
	/**
	 * Values written to the collectionType column; brandFrom and goodsFrom compare against the
	 * same literals.
	 */
	public final static String TYPE_GOODS = "goods";
	public final static String TYPE_BRAND = "brand";
	
	/**
	 * Synchronized and guarded by the null check, so only the first call's listener is registered
	 * and later calls do nothing.
	 */
	public static synchronized void createDbIfNotExists(final DbUpgradeListener dbUpgradeListener){
		if(mFinalDb == null){
			FinalDb.DaoConfig daoConfig = new FinalDb.DaoConfig();
			daoConfig.setContext(BaseApplication.getAppContext());
			daoConfig.setDbName(DB_NAME);
			daoConfig.setDbVersion(DATABASE_VERSION);
			daoConfig.setDbUpdateListener(new FinalDb.DbUpdateListener() {

				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				    // Steps are cumulative: upgrading from version 1 to 3 runs both the column add
				    // and the delete, while upgrading from 2 to 3 runs only the delete.
				    if (oldVersion <= 1) {
				        String sql = "ALTER TABLE "+AfinalClassUtils.getTableName(CollectionsRecord.class) +" ADD warehouse varchar(30)";
				        db.execSQL(sql);
				    }

                    if (oldVersion <= 2) {
				        // Removes every collected brand row whatever its warehouse, so rows
				        // without a warehouse value do not survive the upgrade.
				        String sql = "DELETE FROM "+AfinalClassUtils.getTableName(CollectionsRecord.class);
				        db.execSQL(sql);
				    }

					// Runs only after the schema steps, so the listener sees the upgraded tables.
					if(dbUpgradeListener!=null){
						dbUpgradeListener.onDbUpgraded(oldVersion, newVersion);
					}
				}
			});
			mFinalDb = FinalDb.create(daoConfig);
		}
	};
	
	public static synchronized CollectionsHelper instance() {
		if (instance == null) {
			instance = new CollectionsHelper();
		}
		return instance;
	}
	
	private CollectionsHelper() {
		// Opens the database with no upgrade listener if nobody opened it first.
		if(mFinalDb == null){
			createDbIfNotExists(null);
		}
	}

	// doubles single quotes so values can be embedded in SQL string literals
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * Saves the row and then queries it back, returning 1 when the lookup finds it and 0
	 * otherwise.
	 */
	private int addCollection(CollectionsRecord collections) {
		mFinalDb.save(collections);
		return isCollected (collections.getCollectionType(), collections.getCollectionId()) ? 1 : 0;
	}
	
	private int addCollection(GoodsTable collections) {
		mFinalDb.save(collections);
		return isSizeCollected (collections.getGoodsId(), collections.getSizeId()) ? 1 : 0;
	}
	
	/**
	 * Returns 0 for a null brand and 1 without saving when the brand is already collected in this
	 * warehouse, which avoids duplicate rows.
	 */
	public int addCollection(Brand brand) {
		if (brand == null) return 0;
		if(!isCollected (brand)){
			CollectionsRecord record = recordFrom(brand);
			return addCollection(record);
		}else{
			return 1;
		}
	}
	
	public int addCollection(ProductDetailsInfo product, int sizeId) {
	    if (product == null) return 0;
        // The duplicate check is per goods id and size id, so the same goods can be collected once
        // for each size.
        if(!isSizeCollected(String.valueOf(product.goods.gid), String.valueOf(sizeId))){
            GoodsTable record = recordFrom(product, String.valueOf(sizeId));
            return addCollection(record);
        }else{
            return 1;
        }
    }
	
	@SuppressWarnings("unchecked")
	public List<CollectionsRecord> queryCollectedBrand(){
		List<CollectionsRecord> retRecords = null;
		try {
			// Filtering on warehouse means that brands collected under another warehouse key are
			// not returned.
			String where = "collectionType = 'brand' AND warehouse = '" + AppConfig.WAREHOUSE_KEY + "'";
			retRecords = (List<CollectionsRecord>) mFinalDb.findAllByWhere(CollectionsRecord.class, where);
		} catch(Exception e) {}

		return retRecords;
	}
	
	@SuppressWarnings("unchecked")
	public List<CollectionsRecord> queryCollectedBrand(String brand_id) {
		List<CollectionsRecord> retRecords = null;
		try {
			// The returned list can be empty or null on failure; callers must check both.
			String where = "collectionType = 'brand' AND collectionId = '" + escapeSql(brand_id) + "' AND warehouse = '" + AppConfig.WAREHOUSE_KEY + "'";
			retRecords = (List<CollectionsRecord>) mFinalDb.findAllByWhere(CollectionsRecord.class, where);
		} catch(Exception e) {}

		return retRecords;
	}

    @SuppressWarnings("unchecked")
    public List<GoodsTable> queryCollectedGoods(){
        List<GoodsTable> retRecords = null;
        try {
            String where = "warehouse = '" + AppConfig.WAREHOUSE_KEY + "'";
            retRecords = (List<GoodsTable>) mFinalDb.findAllByWhere(GoodsTable.class, where);
        } catch(Exception e) {}

        return retRecords;
    }
	
    @SuppressWarnings("unchecked")
    public List<GoodsTable> queryCollectedGoodsSku(String goods_id){
        List<GoodsTable> retRecords = null;
        try {
            String where = "goodsId = '" + escapeSql(goods_id) + "' AND warehouse = '" + AppConfig.WAREHOUSE_KEY + "'";
            retRecords = (List<GoodsTable>) mFinalDb.findAllByWhere(GoodsTable.class, where);
        } catch(Exception e) {}

        return retRecords;
    }

	/**
	 * Counts by loading all matching rows and taking the list size; any exception gives 0.
	 */
	public int queryCollectedBrandCount() {
		try {
			String where = "collectionType = 'brand' AND warehouse = '" + AppConfig.WAREHOUSE_KEY + "'";
			 List<CollectionsRecord> records = (List<CollectionsRecord>) mFinalDb.findAllByWhere(CollectionsRecord.class, where);
			 if (records != null)
			     return records.size();
		} catch(Exception e) {}

		return 0;
	}
	
	 public int queryCollectedGoodsCount() {
         try {
             // Counts GoodsTable rows, one per collected size, so a goods item collected in two
             // sizes counts twice.
             String where = "collectionType = 'goods' AND warehouse = '" + AppConfig.WAREHOUSE_KEY + "'";
              List<GoodsTable> records = (List<GoodsTable>) mFinalDb.findAllByWhere(GoodsTable.class, where);
              if (records != null)
                  return records.size();
         } catch(Exception e) {}

         return 0;
     }
	
	/**
	 * The match uses the record's type and id with the current warehouse key, not the warehouse
	 * stored in the record.
	 */
	public void updateCollection(CollectionsRecord collection) {
		String where = "collectionType = '" + escapeSql(collection.getCollectionType()) + "' AND collectionId = '" + escapeSql(collection.getCollectionId()) + 
		        "' AND warehouse = '" + AppConfig.WAREHOUSE_KEY + "'";
		mFinalDb.update(collection, where);
	}
	
    public void updateCollection(GoodsTable collection) {
        String where = "collectionType = '" + escapeSql(collection.getCollectionType()) + "' AND sizeId = '" + escapeSql(collection.getSizeId()) + 
                "' AND goodsId = '" + escapeSql(collection.getGoodsId()) + "' AND warehouse = '" + AppConfig.WAREHOUSE_KEY + "'";
        mFinalDb.update(collection, where);
    }

	public void updateCollectedBrand(Brand brand) {
		CollectionsRecord collection = recordFrom(brand);
		updateCollection(collection);
	}
	
	public void updateCollectedGoods(ProductDetailsInfo product, String sizeId) {
		GoodsTable collection = recordFrom(product,sizeId);
		updateCollection(collection);
	}
	
	 /**
	  * Unlike the update methods, this matches on the warehouse stored in the record;
	  * deleteCollectedBrand sets it to the current key first.
	  */
	 public void deleteCollection(CollectionsRecord collection) {
	        String where = "collectionType = '" + escapeSql(collection.getCollectionType()) + "' AND collectionId = '" + escapeSql(collection.getCollectionId()) + 
	                "' AND warehouse = '" + escapeSql(collection.getWarehouse()) + "'";
	        mFinalDb.deleteByWhere(CollectionsRecord.class, where);
	    }
	
    public void deleteCollectedSizeId(String collectionsId, String sizeId){
        String where = "goodsId = '" + escapeSql(collectionsId) + "' AND sizeId = '" + escapeSql(sizeId) + "' AND warehouse = '" + AppConfig.WAREHOUSE_KEY + "'";
        // When sizeId counts as empty, the size condition is dropped and every size row of that
        // goods id in the current warehouse is deleted.
        if (StringUtils.isEmpty(sizeId)) {
            where = "goodsId = '" + escapeSql(collectionsId) + "' AND warehouse = '" + AppConfig.WAREHOUSE_KEY + "'";
        }
        mFinalDb.deleteByWhere(GoodsTable.class, where);
    }

	public void deleteCollectedBrand(Brand brand) {
		CollectionsRecord cr = new CollectionsRecord();
		cr.setCollectionType(CollectionsHelper.TYPE_BRAND);
		cr.setCollectionId(String.valueOf(brand.brandId));
        cr.setWarehouse(AppConfig.WAREHOUSE_KEY);
		deleteCollection(cr);
	}
	
	public void deleteCollectedGoods(GoodsCollectionRecord record) {
	    deleteCollectedSizeId(String.valueOf(record.productDetailsInfo.goods.gid), record.sizeId);
	}
	
	public void deleteCollectedGoods(String goodId){
        // Passes a null size id to deleteCollectedSizeId, where the size condition is left out
        // only if StringUtils.isEmpty reports the id as empty.
        deleteCollectedSizeId(goodId, null);
	}
	
	/**
	 * Wipes both tables for every warehouse; it does nothing if the database was never opened.
	 */
	public void clearCollection() {
		if (mFinalDb!=null) {
			mFinalDb.deleteAll(CollectionsRecord.class);
			mFinalDb.deleteAll(GoodsTable.class);
		}
	}
		
    @SuppressWarnings("unchecked")
    public boolean isCollected(String type, String id) {
        // Goods are looked up in GoodsTable by goods id alone, so any collected size makes the
        // goods count as collected.
        if (CollectionsHelper.TYPE_GOODS.equals(type)) {
            return isGoodsCollected (id);
        }
        String where = "collectionType = '" + escapeSql(type) + "' AND collectionId = '" + escapeSql(id) + "' AND warehouse = '" + AppConfig.WAREHOUSE_KEY + "'";
        try {
            List<CollectionsRecord> retService = (List<CollectionsRecord>) mFinalDb.findAllByWhere(CollectionsRecord.class, where);
            // True when at least one row matches; a query exception falls through to false.
            if(retService != null && retService.size() > 0){
                return true;
            }
        } catch(Exception e) {}

        return false;
    }
	
	@SuppressWarnings("unchecked")
	public boolean isSizeCollected(String id,String sizeId) {
		String where = "goodsId = '" + escapeSql(id) + "' AND sizeId = '" + escapeSql(sizeId) + "' AND warehouse = '" + AppConfig.WAREHOUSE_KEY + "'";
		try {
			List<GoodsTable> retService = (List<GoodsTable>) mFinalDb.findAllByWhere(GoodsTable.class, where);
			if(retService != null && retService.size() > 0){
				return true;
			}
		} catch(Exception e) {}

		return false;
	}
	
	@SuppressWarnings("unchecked")
    public boolean isGoodsCollected(String id) {
        String where = "goodsId = '" + escapeSql(id) + "' AND warehouse = '" + AppConfig.WAREHOUSE_KEY + "'";
        try {
            List<GoodsTable> retService = (List<GoodsTable>) mFinalDb.findAllByWhere(GoodsTable.class, where);
            if(retService != null && retService.size() > 0){
                return true;
            }
        } catch(Exception e) {}

        return false;
    }
	
	public boolean isCollected (Brand brand) {
		// The id is turned into text with + "" to match the text collectionId column.
		return brand != null ? isCollected(CollectionsHelper.TYPE_BRAND, brand.brandId + "") : false;
	}
		
	public boolean isCollected (ProductDetailsInfo product) {
		return product != null ? isCollected(CollectionsHelper.TYPE_GOODS, product.goods.gid + "") : false;
	}
	
	/**
	 * Builds an unsaved row: the brand is wrapped in BrandCollectionRecord, turned into JSON,
	 * compressed and stored as the body, with type, id and current warehouse set for lookups.
	 */
	public CollectionsRecord recordFrom (Brand brand) {
		BrandCollectionRecord record = new BrandCollectionRecord(brand);
		Gson gson = new Gson();
		String jsonString = gson.toJson(record, BrandCollectionRecord.class);
		jsonString = ZipUtils.zip(jsonString);
		
		CollectionsRecord cd = new CollectionsRecord();
        cd.setWarehouse(AppConfig.WAREHOUSE_KEY);
		cd.setCollectionId(brand.brandId + "");
		cd.setCollectionType(CollectionsHelper.TYPE_BRAND);
		cd.setBody(jsonString);
		
		return cd;
	}
	
	/**
	 * Same scheme as the brand version, with goods id and size id as the lookup keys.
	 */
	public GoodsTable recordFrom (ProductDetailsInfo product, String sizeId) {
        GoodsCollectionRecord record = new GoodsCollectionRecord(product, sizeId);
        Gson gson = new Gson();
        String jsonString = gson.toJson(record, GoodsCollectionRecord.class);
        GoodsTable cd = new GoodsTable();
        cd.setWarehouse(AppConfig.WAREHOUSE_KEY);
        cd.setGoodsId(String.valueOf(product.goods.gid));
        cd.setSizeId(sizeId);
        cd.setCollectionType(CollectionsHelper.TYPE_GOODS);
        cd.setBody(ZipUtils.zip(jsonString));
        return cd;
    }
	
	public Brand brandFrom (CollectionsRecord cd) {
		Brand brand = null;
		// Rejects rows of other types before parsing, so a goods body is never read as a brand.
		if (!"brand".equals(cd.getCollectionType())) return null;
		
		String jsonResponse = cd.getBody();
		Gson gson = new Gson();
			
		try {
			// Decompression must come before JSON parsing to undo recordFrom; any failure is
			// logged and the method returns null.
			BrandCollectionRecord brandCollectionRecord = gson.fromJson(ZipUtils.unzip(jsonResponse), BrandCollectionRecord.class);
			brand = brandCollectionRecord.brand;
		} catch (Exception ex) {
			Logger.d(getClass().getName(), ex.getMessage());
		}
			
		return brand;
	}
	
	/**
	 * Takes an already stored, compressed body string, such as GoodsTable's, and returns null if
	 * it cannot be unzipped or parsed.
	 */
	public GoodsCollectionRecord goodsFrom (String jsonString) {
		GoodsCollectionRecord goodsCollectionRecord = null;
		Gson gson = new Gson();
		try {
		    goodsCollectionRecord = gson.fromJson(ZipUtils.unzip(jsonString), GoodsCollectionRecord.class);
		} catch (Exception ex) {
			Logger.d(getClass().getName(), ex.getMessage());
		}
		return goodsCollectionRecord;
	}
	
	public GoodsCollectionRecord goodsFrom (CollectionsRecord cd) {
		GoodsCollectionRecord goodsCollectionRecord = null;
		if (!"goods".equals(cd.getCollectionType())) return null;
		
		String jsonResponse = cd.getBody();
		Gson gson = new Gson();
		try {
	        goodsCollectionRecord = gson.fromJson(ZipUtils.unzip(jsonResponse), GoodsCollectionRecord.class);
		} catch (Exception ex) {
			Logger.d(getClass().getName(), ex.getMessage());
		}
		
		return goodsCollectionRecord;
	}
	
	/**
	 * Receives the old and new database versions after the built-in upgrade steps run; it is
	 * registered only through createDbIfNotExists.
	 */
	public interface DbUpgradeListener{
		void onDbUpgraded(int oldVersion, int newVersion);
	}
}
