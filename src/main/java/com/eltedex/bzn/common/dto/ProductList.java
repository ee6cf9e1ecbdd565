/*
 * Holds one product as it moves between catalogue replies, bill or order screens and saved
 * instance state. When Gson reads or writes it, each field name is also its JSON key, and
 * quantities, rates and tax values stay strings throughout. The Parcel constructor and
 * writeToParcel copy every field one by one in the same order, and CREATOR rebuilds the object
 * from that stream when Android restores state.
 */
package com.eltedex.bzn.common.dto;

import android.os.Parcel;
import android.os.Parcelable;

/** A product: catalogue data (code, name, category, tax) and, on a bill or order, quantity, rate, discount and row state; Parcelable for saved instance state. */
public class ProductList implements Parcelable {
	/**
	 * Unset int fields stay 0 and unset String fields stay null, both after the no-argument
	 * constructor and when a reply omits the key.
	 */
	private int id;
	/**
	 * index has only a setter, so apart from the parcel nothing in this class reads it back.
	 */
	private int index;
	private String code;
	private String codeName;
	private String name;
	private String des;
	private String type;
	private String category;
	private int categoryId;
	private String categoryName;
	private String isPopular;
	/**
	 * Quantity, rate, cost, discount and the prices are strings, so any arithmetic must parse them
	 * first and cope with null or empty values there.
	 */
	private String quantity;
	private String rate;
	private String purchaseCost;
	private String disc;
	private int discType;
	private String discountedPrice;
	private String finalPrice;
	/**
	 * pro_amount, user_id and isDeleted, like index, can only be set here; their values leave the
	 * object only through the parcel or serialization.
	 */
	private String pro_amount;
	private String uom;
	private String hsn_sac;
	private String tax_name;
	private String tax_type;
	private String tax_per;
	private String tax_cess;
	private int user_id;
	private String user_name;
	private String remark;
	private String print_fl;
	private String row_id;
	private String status;
	private String isDeleted;
	/**
	 * Both booleans start false and each travels in the parcel as a single byte.
	 */
	private boolean isSelected;
	private boolean memSer;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCodeName() {
		return codeName;
	}

	public void setCodeName(String codeName) {
		this.codeName = codeName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getIsPopular() {
		return isPopular;
	}

	public void setIsPopular(String isPopular) {
		this.isPopular = isPopular;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public String getPurchaseCost() {
		return purchaseCost;
	}

	public void setPurchaseCost(String purchaseCost) {
		this.purchaseCost = purchaseCost;
	}

	public String getDisc() {
		return disc;
	}

	public void setDisc(String disc) {
		this.disc = disc;
	}

	public int getDiscType() {
		return discType;
	}

	public void setDiscType(int discType) {
		this.discType = discType;
	}

	public String getDiscountedPrice() {
		return discountedPrice;
	}

	public void setDiscountedPrice(String discountedPrice) {
		this.discountedPrice = discountedPrice;
	}

	public String getFinalPrice() {
		return finalPrice;
	}

	public void setFinalPrice(String finalPrice) {
		this.finalPrice = finalPrice;
	}

	public void setPro_amount(String pro_amount) {
		this.pro_amount = pro_amount;
	}

	public String getUom() {
		return uom;
	}

	public void setUom(String uom) {
		this.uom = uom;
	}

	public String getHsn_sac() {
		return hsn_sac;
	}

	public void setHsn_sac(String hsn_sac) {
		this.hsn_sac = hsn_sac;
	}

	public String getTax_name() {
		return tax_name;
	}

	public void setTax_name(String tax_name) {
		this.tax_name = tax_name;
	}

	public String getTax_type() {
		return tax_type;
	}

	public void setTax_type(String tax_type) {
		this.tax_type = tax_type;
	}

	public String getTax_per() {
		return tax_per;
	}

	public void setTax_per(String tax_per) {
		this.tax_per = tax_per;
	}

	public String getTax_cess() {
		return tax_cess;
	}

	public void setTax_cess(String tax_cess) {
		this.tax_cess = tax_cess;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getPrint_fl() {
		return print_fl;
	}

	public void setPrint_fl(String print_fl) {
		this.print_fl = print_fl;
	}

	public String getRow_id() {
		return row_id;
	}

	public void setRow_id(String row_id) {
		this.row_id = row_id;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setIsDeleted(String isDeleted) {
		this.isDeleted = isDeleted;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public boolean isMemSer() {
		return memSer;
	}

	public void setMemSer(boolean memSer) {
		this.memSer = memSer;
	}

	/**
	 * Needed because declaring the Parcel constructor removes the default one; every field starts
	 * at 0, null or false.
	 */
	public ProductList() {
	}

	/**
	 * Reads in exactly the order writeToParcel writes, because a Parcel stores no field names.
	 * Adding, moving or removing a field on one side only shifts every later value, for example a
	 * String read where an int was written.
	 */
	protected ProductList(Parcel in) {
		id = in.readInt();
		index = in.readInt();
		code = in.readString();
		codeName = in.readString();
		name = in.readString();
		des = in.readString();
		type = in.readString();
		category = in.readString();
		categoryId = in.readInt();
		categoryName = in.readString();
		isPopular = in.readString();
		quantity = in.readString();
		rate = in.readString();
		purchaseCost = in.readString();
		disc = in.readString();
		discType = in.readInt();
		discountedPrice = in.readString();
		finalPrice = in.readString();
		pro_amount = in.readString();
		uom = in.readString();
		hsn_sac = in.readString();
		tax_name = in.readString();
		tax_type = in.readString();
		tax_per = in.readString();
		tax_cess = in.readString();
		user_id = in.readInt();
		user_name = in.readString();
		remark = in.readString();
		print_fl = in.readString();
		row_id = in.readString();
		status = in.readString();
		isDeleted = in.readString();
		// A written byte of 1 reads back as true, and 0 as false.
		isSelected = in.readByte() != 0;
		memSer = in.readByte() != 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeInt(index);
		dest.writeString(code);
		dest.writeString(codeName);
		dest.writeString(name);
		dest.writeString(des);
		dest.writeString(type);
		dest.writeString(category);
		dest.writeInt(categoryId);
		dest.writeString(categoryName);
		dest.writeString(isPopular);
		dest.writeString(quantity);
		dest.writeString(rate);
		dest.writeString(purchaseCost);
		dest.writeString(disc);
		dest.writeInt(discType);
		dest.writeString(discountedPrice);
		dest.writeString(finalPrice);
		dest.writeString(pro_amount);
		dest.writeString(uom);
		dest.writeString(hsn_sac);
		dest.writeString(tax_name);
		dest.writeString(tax_type);
		dest.writeString(tax_per);
		dest.writeString(tax_cess);
		dest.writeInt(user_id);
		dest.writeString(user_name);
		dest.writeString(remark);
		dest.writeString(print_fl);
		dest.writeString(row_id);
		dest.writeString(status);
		dest.writeString(isDeleted);
		// Each boolean goes as one byte, 1 or 0, matching the != 0 test used when reading.
		dest.writeByte((byte) (isSelected ? 1 : 0));
		dest.writeByte((byte) (memSer ? 1 : 0));
	}

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written into the parcel.
		return 0;
	}

	/**
	 * Android finds this field by its exact name CREATOR and calls createFromParcel to rebuild
	 * each object, so it must stay public static final.
	 */
	public static final Creator<ProductList> CREATOR = new Creator<ProductList>() {
		@Override
		public ProductList createFromParcel(Parcel in) {
			return new ProductList(in);
		}

		@Override
		public ProductList[] newArray(int size) {
			// Returns a typed array of the requested size, filled with nulls, for parcelled arrays
			// of products.
			return new ProductList[size];
		}
	};
}
