// The stand-in backend (stands in for the app's server at BASE_URL): the data it holds in memory,
// loaded from its seed file backend/seed.json on the class path (stubs/data). The seed is flat tables
// of the project's model classes in their JSON shape, with the links between them given as ids
// (ownerId, shopId, communityId ...). Its dates are written for the day "referenceDate" and are moved
// by whole days on loading, so that this day is today.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quaterio.model.Addressee;
import com.quaterio.model.Advertisement;
import com.quaterio.model.AppVersion;
import com.quaterio.model.Bank;
import com.quaterio.model.Category;
import com.quaterio.model.Community;
import com.quaterio.model.DeliveryType;
import com.quaterio.model.Market;
import com.quaterio.model.Order;
import com.quaterio.model.OrderItem;
import com.quaterio.model.OrderStatus;
import com.quaterio.model.Product;
import com.quaterio.model.Shop;
import com.quaterio.model.ShopDelivery;
import com.quaterio.model.ShopProduct;
import com.quaterio.model.ShopProductStatus;
import com.quaterio.model.ShopStatus;
import com.quaterio.model.SubCategory;
import com.quaterio.model.Tag;
import com.quaterio.model.User;
import com.quaterio.model.enums.ModelConstant;
import com.quaterio.response.model.ShopBulletin;
import com.quaterio.util.AddressData;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BackendData {
	public static final String SEED = "backend/seed.json";

	/** A buyer's evaluation of an evaluated order, grades 1 to 5. */
	public static class Remark {
		public long orderId;
		public int serviceGrade;
		public int deliverGrade;
		public int commodityGrade;
	}

	/** A reminder sent to the buyer of an order. */
	public static class Reminder {
		public final long orderId;
		public final Date at;

		Reminder(long orderId, Date at) {
			this.orderId = orderId;
			this.at = at;
		}
	}

	AddressData addressData;
	final List<Bank> banks = new ArrayList<Bank>();
	final List<Category> categories = new ArrayList<Category>();
	final List<SubCategory> subCategories = new ArrayList<SubCategory>();
	final Map<Integer, Integer> categoryOfSubCategory = new HashMap<Integer, Integer>();
	final List<Product> products = new ArrayList<Product>();
	final List<Market> markets = new ArrayList<Market>();
	final Map<Long, Long> countyOfMarket = new HashMap<Long, Long>();
	final List<Community> communities = new ArrayList<Community>();
	final List<DeliveryType> deliveryTypes = new ArrayList<DeliveryType>();
	final List<Tag> tags = new ArrayList<Tag>();
	final Map<Long, Integer> typeOfTag = new HashMap<Long, Integer>();
	final List<Advertisement> advertisements = new ArrayList<Advertisement>();
	final Map<Long, Integer> typeOfAdvertisement = new HashMap<Long, Integer>();
	final Map<Integer, AppVersion> appVersions = new HashMap<Integer, AppVersion>();
	final Map<String, String> weather = new HashMap<String, String>();
	final List<User> users = new ArrayList<User>();
	final Map<Long, String> passwords = new HashMap<Long, String>();
	final Map<Long, Integer> roles = new HashMap<Long, Integer>();
	final List<Shop> shops = new ArrayList<Shop>();
	final List<ShopProduct> shopProducts = new ArrayList<ShopProduct>();
	final List<Order> orders = new ArrayList<Order>();
	final Map<Long, Remark> remarks = new LinkedHashMap<Long, Remark>();
	final Map<Long, ShopBulletin> shopBulletins = new HashMap<Long, ShopBulletin>();
	final Map<Long, ShopBulletin> allShopBulletins = new HashMap<Long, ShopBulletin>();
	final List<Reminder> reminders = new ArrayList<Reminder>();
	private long nextId = 1000;

	private final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm").create();

	static BackendData loadSeed() {
		InputStream in = BackendData.class.getClassLoader().getResourceAsStream(SEED);
		if (in == null) {
			throw new IllegalStateException("seed data not on the class path: " + SEED);
		}
		try {
			Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
			BackendData data = new BackendData();
			data.load(JsonParser.parseReader(reader).getAsJsonObject());
			reader.close();
			return data;
		} catch (IOException e) {
			throw new IllegalStateException("cannot read " + SEED, e);
		}
	}

	synchronized long newId() {
		return nextId++;
	}

	private void load(JsonObject seed) {
		int shiftDays = (int) ChronoUnit.DAYS.between(LocalDate.parse(seed.get("referenceDate").getAsString()),
				LocalDate.now());
		addressData = gson.fromJson(seed.get("addressData"), AddressData.class);
		for (JsonElement e : seed.getAsJsonArray("banks")) {
			banks.add(gson.fromJson(e, Bank.class));
		}
		for (JsonElement e : seed.getAsJsonArray("categories")) {
			categories.add(gson.fromJson(e, Category.class));
		}
		for (JsonElement e : seed.getAsJsonArray("subCategories")) {
			SubCategory s = gson.fromJson(e, SubCategory.class);
			subCategories.add(s);
			categoryOfSubCategory.put(s.getId(), e.getAsJsonObject().get("categoryId").getAsInt());
		}
		for (JsonElement e : seed.getAsJsonArray("products")) {
			Product p = gson.fromJson(e, Product.class);
			p.setSubcategory(subCategory(e.getAsJsonObject().get("subcategoryId").getAsInt()));
			products.add(p);
		}
		for (JsonElement e : seed.getAsJsonArray("markets")) {
			Market m = gson.fromJson(e, Market.class);
			markets.add(m);
			countyOfMarket.put(m.getId(), e.getAsJsonObject().get("countyId").getAsLong());
		}
		for (JsonElement e : seed.getAsJsonArray("communities")) {
			communities.add(gson.fromJson(e, Community.class));
		}
		for (JsonElement e : seed.getAsJsonArray("deliveryTypes")) {
			deliveryTypes.add(gson.fromJson(e, DeliveryType.class));
		}
		for (JsonElement e : seed.getAsJsonArray("tags")) {
			Tag t = gson.fromJson(e, Tag.class);
			tags.add(t);
			typeOfTag.put(t.getId(), e.getAsJsonObject().get("tagType").getAsInt());
		}
		for (JsonElement e : seed.getAsJsonArray("advertisements")) {
			Advertisement a = gson.fromJson(e, Advertisement.class);
			advertisements.add(a);
			typeOfAdvertisement.put(a.getId(), e.getAsJsonObject().get("adType").getAsInt());
		}
		for (JsonElement e : seed.getAsJsonArray("appVersions")) {
			appVersions.put(e.getAsJsonObject().get("appType").getAsInt(), gson.fromJson(e, AppVersion.class));
		}
		for (JsonElement e : seed.getAsJsonArray("weather")) {
			JsonObject o = e.getAsJsonObject();
			weather.put(o.get("areaId").getAsString(), o.get("json").toString());
		}
		for (JsonElement e : seed.getAsJsonArray("users")) {
			JsonObject o = e.getAsJsonObject();
			User u = gson.fromJson(o, User.class);
			u.setShops(new ArrayList<Shop>());
			users.add(u);
			passwords.put(u.getId(), o.get("password").getAsString());
			roles.put(u.getId(), o.get("role").getAsInt());
		}
		for (JsonElement e : seed.getAsJsonArray("shops")) {
			JsonObject o = e.getAsJsonObject();
			Shop s = gson.fromJson(o, Shop.class);
			s.setCategory(category(o.get("categoryId").getAsInt()));
			s.setBank(bank(o.get("bankId").getAsInt()));
			int statusId = o.get("shopStatusId").getAsInt();
			s.setShopStatus(shopStatus(statusId));
			if (o.has("marketId")) {
				Market m = market(o.get("marketId").getAsLong());
				s.setMarket(m);
				s.setMarketName(m.getName());
			}
			s.setDeliverys(new HashSet<ShopDelivery>());
			Set<Community> range = new HashSet<Community>();
			for (JsonElement id : o.getAsJsonArray("deliveryCommunityIds")) {
				range.add(community(id.getAsLong()));
			}
			s.setDeliveryCommunities(range);
			User owner = user(o.get("ownerId").getAsLong());
			s.setOwner(owner);
			owner.getShops().add(s);
			shops.add(s);
		}
		for (JsonElement e : seed.getAsJsonArray("shopDeliveries")) {
			JsonObject o = e.getAsJsonObject();
			ShopDelivery d = gson.fromJson(o, ShopDelivery.class);
			d.setType(deliveryType(o.get("typeId").getAsInt()));
			Shop s = shop(o.get("shopId").getAsLong());
			d.setShop(s);
			s.getDeliverys().add(d);
		}
		for (JsonElement e : seed.getAsJsonArray("shopProducts")) {
			JsonObject o = e.getAsJsonObject();
			ShopProduct sp = gson.fromJson(o, ShopProduct.class);
			sp.setShop(shop(o.get("shopId").getAsLong()));
			sp.setProduct(product(o.get("productId").getAsInt()));
			sp.setStatus(shopProductStatus(o.get("statusId").getAsInt()));
			sp.setTags(tagsOf(o.getAsJsonArray("tagIds")));
			shopProducts.add(sp);
		}
		for (JsonElement e : seed.getAsJsonArray("bulletins")) {
			JsonObject o = e.getAsJsonObject();
			ShopBulletin b = gson.fromJson(o, ShopBulletin.class);
			shopBulletins.put(o.get("shopId").getAsLong(), b);
		}
		for (JsonElement e : seed.getAsJsonArray("orders")) {
			JsonObject o = e.getAsJsonObject();
			Order order = gson.fromJson(o, Order.class);
			order.setStatus(OrderStatus.getStatus(o.get("statusId").getAsInt()));
			Shop vender = shop(o.get("venderId").getAsLong());
			order.setVender(vender);
			order.setShopDelivery(shopDelivery(vender, o.get("deliveryTypeId").getAsInt()));
			JsonObject address = o.getAsJsonObject("delieryAddress");
			Addressee addressee = order.getDelieryAddress();
			addressee.setCommunity(community(address.get("communityId").getAsLong()));
			JsonArray items = o.getAsJsonArray("items");
			long total = order.getDeliverFee() == null ? 0 : order.getDeliverFee();
			for (int i = 0; i < items.size(); i++) {
				OrderItem item = order.getItems().get(i);
				item.setTags(tagsOf(items.get(i).getAsJsonObject().getAsJsonArray("tagIds")));
				total += item.getUnitPrice() * item.getQuantity();
			}
			order.setTotalCharge(total);
			order.setCreatedAt(shift(order.getCreatedAt(), shiftDays));
			order.setDeliveryTimeStart(shift(order.getDeliveryTimeStart(), shiftDays));
			order.setDeliveryTimeEnd(shift(order.getDeliveryTimeEnd(), shiftDays));
			orders.add(order);
		}
		for (JsonElement e : seed.getAsJsonArray("remarks")) {
			Remark r = gson.fromJson(e, Remark.class);
			remarks.put(r.orderId, r);
		}
	}

	private static Date shift(Date date, int days) {
		if (date == null) {
			return null;
		}
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.add(Calendar.DAY_OF_MONTH, days);
		return c.getTime();
	}

	private List<Tag> tagsOf(JsonArray ids) {
		List<Tag> list = new ArrayList<Tag>();
		if (ids != null) {
			for (JsonElement id : ids) {
				list.add(tag(id.getAsLong()));
			}
		}
		return list;
	}

	static ShopStatus shopStatus(int id) {
		ShopStatus s = new ShopStatus();
		s.setId(id);
		s.setName(ModelConstant.getShopStatusNameById(id));
		return s;
	}

	static ShopProductStatus shopProductStatus(int id) {
		ShopProductStatus s = new ShopProductStatus();
		s.setId(id);
		switch (id) {
		case ModelConstant.SHOP_PRODUCT_STATUS_NORMAL:
			s.setName("正常");
			break;
		case ModelConstant.SHOP_PRODUCT_STATUS_SELLOUT:
			s.setName("售罄");
			break;
		case ModelConstant.SHOP_PRODUCT_STATUS_UNDERCARRIAGE:
			s.setName("下架");
			break;
		default:
			s.setName("未知状态");
			break;
		}
		return s;
	}

	// Look-ups by id; null when there is none.

	Bank bank(Integer id) {
		for (Bank b : banks) {
			if (b.getId().equals(id)) {
				return b;
			}
		}
		return null;
	}

	Category category(Integer id) {
		for (Category c : categories) {
			if (c.getId().equals(id)) {
				return c;
			}
		}
		return null;
	}

	SubCategory subCategory(Integer id) {
		for (SubCategory s : subCategories) {
			if (s.getId().equals(id)) {
				return s;
			}
		}
		return null;
	}

	Product product(Integer id) {
		for (Product p : products) {
			if (p.getId().equals(id)) {
				return p;
			}
		}
		return null;
	}

	Market market(Long id) {
		for (Market m : markets) {
			if (m.getId().equals(id)) {
				return m;
			}
		}
		return null;
	}

	Community community(Long id) {
		for (Community c : communities) {
			if (c.getId().equals(id)) {
				return c;
			}
		}
		return null;
	}

	DeliveryType deliveryType(Integer id) {
		for (DeliveryType t : deliveryTypes) {
			if (t.getId().equals(id)) {
				return t;
			}
		}
		return null;
	}

	Tag tag(Long id) {
		for (Tag t : tags) {
			if (t.getId().equals(id)) {
				return t;
			}
		}
		return null;
	}

	User user(Long id) {
		for (User u : users) {
			if (u.getId().equals(id)) {
				return u;
			}
		}
		return null;
	}

	User userByPhone(String phone) {
		for (User u : users) {
			if (u.getPhoneNumber().equals(phone)) {
				return u;
			}
		}
		return null;
	}

	Shop shop(Long id) {
		for (Shop s : shops) {
			if (s.getId().equals(id)) {
				return s;
			}
		}
		return null;
	}

	ShopDelivery shopDelivery(Shop shop, Integer typeId) {
		for (ShopDelivery d : shop.getDeliverys()) {
			if (d.getType().getId().equals(typeId)) {
				return d;
			}
		}
		return null;
	}

	ShopProduct shopProduct(Long id) {
		for (ShopProduct sp : shopProducts) {
			if (sp.getId().equals(id)) {
				return sp;
			}
		}
		return null;
	}

	Order order(Long id) {
		for (Order o : orders) {
			if (o.getId().equals(id)) {
				return o;
			}
		}
		return null;
	}
}
