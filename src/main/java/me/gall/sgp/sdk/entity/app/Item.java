package me.gall.sgp.sdk.entity.app;

import java.io.Serializable;

/**
 * 
 *         项目数据实体 
 */
public class Item implements Serializable {

	/**
	 * Keep this value fixed so serialized instances stay compatible across builds.
	 */
	private static final long serialVersionUID = -2495153092253055443L;

	/**
	 * Values for the type field; type is a plain String, so any other value is also accepted.
	 */
	public static final String TYPE_OF_LEVEL = "TYPE_LEVEL";
	public static final String TYPE_OF_CHARGE = "TYPE_CHARGE";
	public static final String TYPE_OF_PROPS = "TYPE_PROPS";
	public static final String TYPE_OF_VIP = "TYPE_VIP";
	public static final String TYPE_OF_MONEY = "TYPE_MONEY";
	public static final String TYPE_OF_RESURRECTION = "TYPE_RESURRECTION";

	/**
	 * Values for priceUnit; like type, it is a plain String and nothing here restricts it to these
	 * constants.
	 */
	public static final String UNIT_OF_MONEY = "UNIT_MONEY";
	public static final String UNIT_OF_JP_YUAN = "UNIT_JP_YUAN";
	public static final String UNIT_OF_DIAMOND = "UNIT_DIAMOND";
	public static final String UNIT_OF_GOLDENCOIN = "UNIT_GOLDENCOIN";
	public static final String UNIT_OF_US_DOLLAR = "UNIT_US_DOLLAR";
	public static final String UNIT_OF_CN_YUAN = "UNIT_CN_YUAN";
	
	/**
	 * Values for status. They are boxed Integers, so compare with equals(), not ==, when checking
	 * a status.
	 */
	public static final Integer ENABLED = 1;
	public static final Integer DISABLED = 0;
	
	/**
	 * All fields are boxed and start as null until set; callers must null-check before unboxing,
	 * e.g. getPrice().
	 */
	private Integer id;							//主键ID

	private String itemId;						//道具ID

	private String storeId;						//商店物品ID	

	private String name;						//名称

	private String type;						//物品类型

	private String other;						//其它

	private String description;					//描述

	private String priceUnit;					//货币类型

	/**
	 * The price is read together with priceUnit; the number alone has no currency.
	 */
	private Integer price;						//价格

	/**
	 * Cooldowns are stored as whole numbers; this class does not fix their time unit.
	 */
	private Integer playerPurchaseCd;			//玩家购买冷却时间

	private Integer itemPurchaseCd;				//物品购买冷却时间

	private Integer status;						//状态

	/**
	 * 描述
	 *
	 * @return description 描述
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @return id
	 */
	public Integer getId() {
		return id;
	}

	/**
	 * 道具ID
	 *
	 * @return item_id 道具ID
	 */
	public String getItemId() {
		return itemId;
	}

	/**
	 * 物品购买冷却时间
	 *
	 * @return item_purchase_cd 物品购买冷却时间
	 */
	public Integer getItemPurchaseCd() {
		return itemPurchaseCd;
	}

	/**
	 * 名称
	 *
	 * @return name 名称
	 */
	public String getName() {
		return name;
	}

	/**
	 * 其它
	 *
	 * @return other 其它
	 */
	public String getOther() {
		return other;
	}

	/**
	 * 玩家购买冷却时间
	 *
	 * @return player_purchase_cd 玩家购买冷却时间
	 */
	public Integer getPlayerPurchaseCd() {
		return playerPurchaseCd;
	}

	/**
	 * 价格
	 *
	 * @return price 价格
	 */
	public Integer getPrice() {
		return price;
	}

	/**
	 * 货币类型
	 *
	 * @return price_unit 货币类型
	 */
	public String getPriceUnit() {
		return priceUnit;
	}

	/**
	 * 状态
	 *
	 * @return status 状态
	 */
	public Integer getStatus() {
		return status;
	}

	/**
	 * 商店物品ID
	 *
	 * @return store_id 商店物品ID
	 */
	public String getStoreId() {
		return storeId;
	}

	/**
	 * 物品类型
	 *
	 * @return type 物品类型
	 */
	public String getType() {
		return type;
	}

	/**
	 * 描述
	 *
	 * @param description 描述
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @param id
	 */
	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 * 道具ID
	 *
	 * @param itemId 道具ID
	 */
	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	/**
	 * 物品购买冷却时间
	 *
	 * @param itemPurchaseCd 物品购买冷却时间
	 */
	public void setItemPurchaseCd(Integer itemPurchaseCd) {
		this.itemPurchaseCd = itemPurchaseCd;
	}

	/**
	 * 名称
	 *
	 * @param name 名称
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 其它
	 *
	 * @param other 其它
	 */
	public void setOther(String other) {
		this.other = other;
	}

	/**
	 * 玩家购买冷却时间
	 *
	 * @param playerPurchaseCd 玩家购买冷却时间
	 */
	public void setPlayerPurchaseCd(Integer playerPurchaseCd) {
		this.playerPurchaseCd = playerPurchaseCd;
	}

	/**
	 * 价格
	 *
	 * @param price 价格
	 */
	public void setPrice(Integer price) {
		this.price = price;
	}

	/**
	 * 货币类型
	 *
	 * @param priceUnit 货币类型
	 */
	public void setPriceUnit(String priceUnit) {
		this.priceUnit = priceUnit;
	}

	/**
	 * 状态
	 *
	 * @param status 状态
	 */
	public void setStatus(Integer status) {
		this.status = status;
	}

	/**
	 * 商店物品ID
	 *
	 * @param storeId 商店物品ID
	 */
	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	/**
	 * 物品类型
	 *
	 * @param type 物品类型
	 */
	public void setType(String type) {
		this.type = type;
	}
}
