/*
 * Models a shop as a JPA entity: its profile, coordinates, links to owner, market, category, bank
 * and status, the communities it delivers to and one on/off flag per delivery hour from 5 to 20.
 * The mapping annotations sit on the getters, so JPA uses property access and maps every getter
 * not marked @Transient. The transient values (distance, turnover, order count, credit score,
 * market name) are set by callers and never loaded from the table. The two static comparators sort
 * shops by credit score or order count, and equality uses only the id.
 */
package com.quaterio.model;

import com.quaterio.model.base.JPAModel;
import com.quaterio.model.jsonignore.GsonIgnore;

import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 商店
 */
@Entity
@Table(name = "shops")
public class Shop extends JPAModel {

	/** 信用等级比较器 */
	public static Comparator<Shop> CREDIT_COMPARATOR = new Comparator<Shop>() {
		@Override
		public int compare(Shop lhs, Shop rhs) {
			// Sorts in ascending order: scores 3.0 and 4.5 give a negative result, so the 3.0 shop
			// comes first. Both scores are unboxed here.
			return Float.compare(lhs.getCreditScore(), rhs.getCreditScore());
		}
	};

	/** 受关注次数比较器 */
	public static Comparator<Shop> POP_COMPARATOR = new Comparator<Shop>() {
		@Override
		public int compare(Shop lhs, Shop rhs) {
			// Ascending by order count: counts 7 and 12 give -5, so the shop with fewer orders
			// sorts first.
			return lhs.getOrderNum() - rhs.getOrderNum();
		}
	};

	private static final long serialVersionUID = -7386522694553674267L;

	/**
	 * The fields carry no mapping annotations because JPA reads and writes them through the
	 * annotated getters.
	 */
	private Long id;
	private String name;
	private String legalName; // 法人姓名
	private Integer shopType; // 商店的类型
	private Category category; // 类别
	private String detailAddress; // 商店的详细地址。
	private String description; // 描述
	private String avatar; // 头像
	private String head; // 背景图
	private double distance; // 距离
	private String licenseAvatar;// 营业执照图
	private Long turnOver;
	@GsonIgnore
	private User owner; // 所属用户
	private Float longitude;
	private Float latitude;
	private String phoneNumber;
	@GsonIgnore
	private Market market;
	@GsonIgnore
	private Set<Community> deliveryCommunities = new HashSet<Community>(); // 配送范围
	/**
	 * With these defaults a new shop delivers only in the hours 10 through 18, inclusive. Hours 5
	 * to 9, 19 and 20 start off.
	 */
	private Boolean deliveryDayHour05 = false;// 配送时间五点
	private Boolean deliveryDayHour06 = false;// 配送时间6点
	private Boolean deliveryDayHour07 = false;// 配送时间7点
	private Boolean deliveryDayHour08 = false;// 配送时间8点
	private Boolean deliveryDayHour09 = false;// 配送时间9点
	private Boolean deliveryDayHour10 = true;// 配送时间10点
	private Boolean deliveryDayHour11 = true;// 配送时间11点
	private Boolean deliveryDayHour12 = true;// 配送时间12点
	private Boolean deliveryDayHour13 = true; // 配送时间13点
	private Boolean deliveryDayHour14 = true; // 配送时间14点
	private Boolean deliveryDayHour15 = true;// 配送时间15点
	private Boolean deliveryDayHour16 = true;// 配送时间16点
	private Boolean deliveryDayHour17 = true;// 配送时间17点
	private Boolean deliveryDayHour18 = true;// 配送时间18点
	private Boolean deliveryDayHour19 = false; // 配送时间19点
	private Boolean deliveryDayHour20 = false;// 配送时间20点
	private String marketName; // 批发市场名字。
	/**
	 * This is the inverse side of the relation, owned by the shop property of ShopDelivery, so JPA
	 * writes the link from that side.
	 */
	private Set<ShopDelivery> deliverys = new HashSet<ShopDelivery>();
	/**
	 * Starts at 0 so the popularity comparator can unbox it on a shop that was never counted.
	 */
	private Integer orderNum = 0; // 受人关注的次数
	/**
	 * Starts at 0 so the credit comparator can unbox it before a score is assigned.
	 */
	private Float creditScore = 0F;// 信用度
	private ShopStatus shopStatus;// 商店的状态
	private String identification;// 身份证
	private String accountNum;// 账户
	private Bank bank; // 银行

	public Shop() {
		super();
	}

	/**
	 * Sets only the id and leaves every other field at its default. This gives a reference to an
	 * existing row.
	 */
	public Shop(Long shopId) {
		this.id = shopId;
	}

	public Shop(String name) {
		this.name = name;
	}

	public void setMarketName(String marketName) {
		this.marketName = marketName;
	}

	/**
	 * Not loaded from the market relation. The value stays null until setMarketName is called.
	 */
	@Transient
	public String getMarketName() {
		return marketName;
	}

	@Column(name = "detail_address")
	public String getDetailAddress() {
		return detailAddress;
	}

	public void setDetailAddress(String detailAddress) {
		this.detailAddress = detailAddress;
	}

	@GeneratedValue(strategy = GenerationType.AUTO)
	@Id
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	@ManyToOne(targetEntity = Market.class)
	public Market getMarket() {
		return market;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	/**
	 * Each hour flag is a Boolean, so a value loaded from a NULL column comes back as null, not
	 * false.
	 */
	public Boolean getDeliveryDayHour07() {
		return deliveryDayHour07;
	}

	public void setDeliveryDayHour07(Boolean deliveryDayHour07) {
		this.deliveryDayHour07 = deliveryDayHour07;
	}

	public Boolean getDeliveryDayHour08() {
		return deliveryDayHour08;
	}

	public void setDeliveryDayHour08(Boolean deliveryDayHour08) {
		this.deliveryDayHour08 = deliveryDayHour08;
	}

	public Boolean getDeliveryDayHour09() {
		return deliveryDayHour09;
	}

	public void setDeliveryDayHour09(Boolean deliveryDayHour09) {
		this.deliveryDayHour09 = deliveryDayHour09;
	}

	public Boolean getDeliveryDayHour10() {
		return deliveryDayHour10;
	}

	public void setDeliveryDayHour10(Boolean deliveryDayHour10) {
		this.deliveryDayHour10 = deliveryDayHour10;
	}

	public Boolean getDeliveryDayHour11() {
		return deliveryDayHour11;
	}

	public void setDeliveryDayHour11(Boolean deliveryDayHour11) {
		this.deliveryDayHour11 = deliveryDayHour11;
	}

	public Boolean getDeliveryDayHour12() {
		return deliveryDayHour12;
	}

	public void setDeliveryDayHour12(Boolean deliveryDayHour12) {
		this.deliveryDayHour12 = deliveryDayHour12;
	}

	public Boolean getDeliveryDayHour13() {
		return deliveryDayHour13;
	}

	public void setDeliveryDayHour13(Boolean deliveryDayHour13) {
		this.deliveryDayHour13 = deliveryDayHour13;
	}

	public Boolean getDeliveryDayHour14() {
		return deliveryDayHour14;
	}

	public void setDeliveryDayHour14(Boolean deliveryDayHour14) {
		this.deliveryDayHour14 = deliveryDayHour14;
	}

	public Boolean getDeliveryDayHour15() {
		return deliveryDayHour15;
	}

	public void setDeliveryDayHour15(Boolean deliveryDayHour15) {
		this.deliveryDayHour15 = deliveryDayHour15;
	}

	public Boolean getDeliveryDayHour16() {
		return deliveryDayHour16;
	}

	public void setDeliveryDayHour16(Boolean deliveryDayHour16) {
		this.deliveryDayHour16 = deliveryDayHour16;
	}

	public Boolean getDeliveryDayHour17() {
		return deliveryDayHour17;
	}

	public void setDeliveryDayHour17(Boolean deliveryDayHour17) {
		this.deliveryDayHour17 = deliveryDayHour17;
	}

	public Boolean getDeliveryDayHour18() {
		return deliveryDayHour18;
	}

	public void setDeliveryDayHour18(Boolean deliveryDayHour18) {
		this.deliveryDayHour18 = deliveryDayHour18;
	}

	public Boolean getDeliveryDayHour19() {
		return deliveryDayHour19;
	}

	public void setDeliveryDayHour19(Boolean deliveryDayHour19) {
		this.deliveryDayHour19 = deliveryDayHour19;
	}

	public Boolean getDeliveryDayHour05() {
		return deliveryDayHour05;
	}

	public void setDeliveryDayHour05(Boolean deliveryDayHour05) {
		this.deliveryDayHour05 = deliveryDayHour05;
	}

	public Boolean getDeliveryDayHour06() {
		return deliveryDayHour06;
	}

	public void setDeliveryDayHour06(Boolean deliveryDayHour06) {
		this.deliveryDayHour06 = deliveryDayHour06;
	}

	public Boolean getDeliveryDayHour20() {
		return deliveryDayHour20;
	}

	public void setDeliveryDayHour20(Boolean deliveryDayHour20) {
		this.deliveryDayHour20 = deliveryDayHour20;
	}

	/**
	 * The set is only read here. Links are created or removed by changing the shop field on each
	 * ShopDelivery.
	 */
	@OneToMany(mappedBy = "shop", targetEntity = ShopDelivery.class)
	public Set<ShopDelivery> getDeliverys() {
		return deliverys;
	}

	public void setDeliverys(Set<ShopDelivery> deliverys) {
		this.deliverys = deliverys;
	}

	public String getIdentification() {
		return identification;
	}

	public void setIdentification(String identification) {
		this.identification = identification;
	}

	public void setMarket(Market market) {
		this.market = market;
	}

	public String getAccountNum() {
		return accountNum;
	}

	public void setAccountNum(String accountNum) {
		this.accountNum = accountNum;
	}

	@ManyToOne(targetEntity = Category.class)
	public Category getCategory() {
		return category;
	}

	public void setCategory(Category category) {
		this.category = category;
	}

	@Column(name = "name", length = 100)
	public String getName() {
		return name;
	}

	/**
	 * Holds a per-request value for the shop's distance. It defaults to 0.0 when no caller sets
	 * it.
	 */
	@Transient
	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	@ManyToOne(targetEntity = User.class)
	public User getOwner() {
		return owner;
	}

	@ManyToOne(targetEntity = User.class)
	public void setOwner(User owner) {
		this.owner = owner;
	}

	@Transient
	public Long getTurnOver() {
		return turnOver;
	}

	public void setTurnOver(Long turnOver) {
		this.turnOver = turnOver;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Column(name = "description", length = 200)
	public String getDescription() {
		return description;
	}

	/**
	 * Changes to this set are stored by JPA in a join table that pairs shops with communities.
	 */
	@ManyToMany(targetEntity = Community.class)
	public Set<Community> getDeliveryCommunities() {
		return deliveryCommunities;
	}

	public void setDeliveryCommunities(Set<Community> deliveryArea) {
		this.deliveryCommunities = deliveryArea;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Column(name = "avatar", length = 50)
	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	@Column(name = "license_avatar", length = 50)
	public String getLicenseAvatar() {
		return licenseAvatar;
	}

	/**
	 * Takes a primitive int, so null cannot be passed in. The field stays boxed as Integer.
	 */
	public void setOrderNum(int orderNum) {
		this.orderNum = orderNum;
	}

	public void setLicenseAvatar(String licenseAvatar) {
		this.licenseAvatar = licenseAvatar;
	}

	@ManyToOne(targetEntity = Bank.class)
	public Bank getBank() {
		return bank;
	}

	public void setBank(Bank bank) {
		this.bank = bank;
	}

	/**
	 * Precision 12 with scale 0 applies only when the schema is generated from these annotations.
	 * The Java value is still a float.
	 */
	@Column(name = "longitude", precision = 12, scale = 0)
	public Float getLongitude() {
		return longitude;
	}

	public void setLongitude(Float longitude) {
		this.longitude = longitude;
	}

	@Column(name = "latitude", precision = 12, scale = 0)
	public Float getLatitude() {
		return latitude;
	}

	public void setLatitude(Float latitude) {
		this.latitude = latitude;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Only the id feeds the hash. A null id gives 31 (31 * 1 + 0), and id 5 gives 31 + 5 = 36,
		// so the hash changes once a generated id is assigned.
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Compares exact runtime classes, so a shop never equals an instance of any subclass.
		if (getClass() != obj.getClass())
			return false;
		Shop other = (Shop) obj;
		// Two shops whose ids are both null count as equal here, whatever their other fields hold.
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}

	@Column(name = "legal_name", length = 20)
	public String getLegalName() {
		return legalName;
	}

	public void setLegalName(String legalName) {
		this.legalName = legalName;
	}

	@Column(name = "shop_type")
	public Integer getShopType() {
		return shopType;
	}

	public void setShopType(Integer shopType) {
		this.shopType = shopType;
	}

	@Override
	public String toString() {
		// Includes category, market and owner, which calls their toString methods. It leaves out
		// the delivery hours, the collections and the transient values.
		return "Shop [id=" + id + ", name=" + name + ", legalName=" + legalName + ", shopType=" + shopType + ", category="
				+ category + ", market=" + market + ", description=" + description + ", avatar=" + avatar + ", licenseAvatar="
				+ licenseAvatar + ", longitude=" + longitude + ", latitude=" + latitude + ", owner=" + owner + "]";
	}

	@ManyToOne(targetEntity = ShopStatus.class)
	public ShopStatus getShopStatus() {
		return shopStatus;
	}

	public void setShopStatus(ShopStatus shopStatus) {
		this.shopStatus = shopStatus;
	}

	@Transient
	public int getOrderNum() {
		return orderNum;
	}

	@Transient
	public Float getCreditScore() {
		return creditScore;
	}

	public void setCreditScore(Float creditScore) {
		this.creditScore = creditScore;
	}

	/**
	 * Returns the same transient turnOver field as getTurnOver, so both getters always agree.
	 */
	@Transient
	public Long getShopTurnover() {
		return turnOver;
	}

	@Transient
	public CharSequence getAddress() {
		// Uses only the linked market's name and never detailAddress. When the shop has no market,
		// it returns a fixed text saying that no shop address was given.
		return market != null ? market.getName() : "店铺地址没有指定";
	}
}
