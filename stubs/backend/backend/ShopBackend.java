// The stand-in backend (stands in for the app's server at BASE_URL, which can't be had): a small
// working server on 127.0.0.1 over the JDK's HttpServer. It answers the app's ".do" calls (POST,
// parameters in the query string, photos as multipart/form-data parts) with the JSON of the
// project's own response classes, doing the real work on the data it holds in memory (BackendData,
// loaded from stubs/data/backend/seed.json), and serves the files it stores and the pictures its data
// names (plain placeholder images).
//
// Start alone: mvn -q test-compile exec:java -Dexec.mainClass=backend.ShopBackend
//                  -Dexec.classpathScope=test -Dexec.arguments=8080
// (the port is the argument, 8080 when none; -Dexec.args would also reach the pom's aapt step)
// In a test: ShopBackend backend = ShopBackend.start(0); System.setProperty("shop.base.url",
// backend.baseUrl()); ... backend.reset(); ... backend.stop();
package backend;

import cn.telderex.map.utils.MapUtils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quaterio.Constant;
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
import com.quaterio.model.SubCategory;
import com.quaterio.model.Tag;
import com.quaterio.model.User;
import com.quaterio.model.enums.ModelConstant;
import com.quaterio.model.jsonignore.GsonIgnore;
import com.quaterio.request.ShopDeliveryRequest;
import com.quaterio.response.AddTagResponse;
import com.quaterio.response.AddressResponse;
import com.quaterio.response.AdvertisementResponse;
import com.quaterio.response.AppCheckUpdateResponse;
import com.quaterio.response.BankListResponse;
import com.quaterio.response.BaseResponse;
import com.quaterio.response.BulletinResponse;
import com.quaterio.response.CategoryItemsResponse;
import com.quaterio.response.CommunityListResponse;
import com.quaterio.response.DeliveryTypeResponse;
import com.quaterio.response.IncomeAvgResponse;
import com.quaterio.response.IncomeListResponse;
import com.quaterio.response.ListOrderResponse;
import com.quaterio.response.LoginResponse;
import com.quaterio.response.MarketResponse;
import com.quaterio.response.ProductItemsResponse;
import com.quaterio.response.RegisteUserResponse;
import com.quaterio.response.RegisterShopResponse;
import com.quaterio.response.SaveShopProductResponse;
import com.quaterio.response.SearchTagResponse;
import com.quaterio.response.ShopBaseInfoResp;
import com.quaterio.response.ShopDeliveryResponse;
import com.quaterio.response.ShopEvaluationResponse;
import com.quaterio.response.ShopItemsResponse;
import com.quaterio.response.ShopPicInfoResp;
import com.quaterio.response.ShopTypeInfoResp;
import com.quaterio.response.TradeVolumResponse;
import com.quaterio.response.UpdateDeliveryRangeResponse;
import com.quaterio.response.UpdateShopProductResponse;
import com.quaterio.response.VenderRankResponse;
import com.quaterio.response.WeatherResponse;
import com.quaterio.response.model.Income;
import com.quaterio.response.model.ShopBulletin;
import com.quaterio.response.model.ShopEvaluation;
import com.quaterio.response.model.TradeVolum;
import com.quaterio.response.model.VenderRank;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.imageio.ImageIO;

public class ShopBackend {
	/** Lines of the income list in one page. */
	public static final int INCOME_PAGE_SIZE = 10;
	/** Communities within this distance of a shop are its nearby communities. */
	public static final double NEARBY_KM = 5.0;
	static final String QR_CODE = "welcome/image/qr_code.jpg";

	private final HttpServer server;
	private final ExecutorService executor;
	private final Map<String, Long> sessions = new ConcurrentHashMap<String, Long>();
	private final Map<String, byte[]> uploads = new ConcurrentHashMap<String, byte[]>();
	private final SecureRandom random = new SecureRandom();
	private final Gson gson = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
		@Override
		public boolean shouldSkipField(FieldAttributes f) {
			// a shop's market is sent (Market has no link back); its owner and communities are not
			return f.getAnnotation(GsonIgnore.class) != null
					&& !(f.getDeclaringClass() == Shop.class && f.getName().equals("market"));
		}

		@Override
		public boolean shouldSkipClass(Class<?> clazz) {
			return false;
		}
	}).create();
	private BackendData data;

	private ShopBackend(int port) throws IOException {
		data = BackendData.loadSeed();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		executor = Executors.newCachedThreadPool(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "shop-backend");
				t.setDaemon(true);
				return t;
			}
		});
		server.setExecutor(executor);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				serve(exchange);
			}
		});
	}

	/** Starts a backend on 127.0.0.1; port 0 takes a free port. */
	public static ShopBackend start(int port) {
		try {
			ShopBackend backend = new ShopBackend(port);
			backend.server.start();
			return backend;
		} catch (IOException e) {
			throw new IllegalStateException("cannot start the backend on port " + port, e);
		}
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0].trim()) : 8080;
		ShopBackend backend = start(port);
		System.out.println(backend.baseUrl());
		Thread.currentThread().join();
	}

	/** "http://127.0.0.1:PORT/", with the trailing slash the app's URLs are built on. */
	public String baseUrl() {
		return "http://127.0.0.1:" + port() + "/";
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	/** Back to the seed data: sessions, uploaded files and reminders are dropped too. */
	public synchronized void reset() {
		data = BackendData.loadSeed();
		sessions.clear();
		uploads.clear();
	}

	// The state, for tests (the live objects: read them, or change them to set up a case).

	public synchronized List<User> getUsers() {
		return data.users;
	}

	public synchronized List<Shop> getShops() {
		return data.shops;
	}

	public synchronized List<ShopProduct> getShopProducts() {
		return data.shopProducts;
	}

	public synchronized List<Order> getOrders() {
		return data.orders;
	}

	public synchronized List<Tag> getTags() {
		return data.tags;
	}

	public synchronized List<BackendData.Reminder> getReminders() {
		return data.reminders;
	}

	public synchronized Map<Long, BackendData.Remark> getRemarks() {
		return data.remarks;
	}

	/** The bulletin of a shop, or null. */
	public synchronized ShopBulletin getBulletin(Long shopId) {
		return data.shopBulletins.get(shopId);
	}

	/** The password digest (SecurityUtil.digestPassword) stored for a phone, or null. */
	public synchronized String getPasswordDigest(String phoneNumber) {
		User u = data.userByPhone(phoneNumber);
		return u == null ? null : data.passwords.get(u.getId());
	}

	/** The files uploaded so far, by the path the data names them with ("upload/....jpg"). */
	public Map<String, byte[]> getUploads() {
		return uploads;
	}

	/** Ids of the users with a live session. */
	public Set<Long> getLoggedInUserIds() {
		return new HashSet<Long>(sessions.values());
	}

	public synchronized AppVersion getAppVersion(int appType) {
		return data.appVersions.get(appType);
	}

	/** Raises (or lowers) the version the update check announces for an app type. */
	public synchronized void setAppVersionCode(int appType, int versionCode) {
		data.appVersions.get(appType).setVersionCode(versionCode);
	}

	// HTTP

	private void serve(HttpExchange exchange) throws IOException {
		try {
			HttpCall call = new HttpCall(exchange);
			if (call.path.endsWith(".do")) {
				BaseResponse response;
				synchronized (this) {
					response = answer(call, exchange);
				}
				if (response == null) {
					send(exchange, 404, "text/plain; charset=utf-8", "no such call".getBytes(StandardCharsets.UTF_8));
				} else {
					send(exchange, 200, "application/json; charset=utf-8",
							gson.toJson(response).getBytes(StandardCharsets.UTF_8));
				}
			} else {
				byte[] file = file(call.path);
				if (file == null) {
					send(exchange, 404, "text/plain; charset=utf-8", "no such file".getBytes(StandardCharsets.UTF_8));
				} else {
					send(exchange, 200, call.path.toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg", file);
				}
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			exchange.close();
		}
	}

	private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** An uploaded file, or a placeholder for a picture the data names, or null. */
	private byte[] file(String path) {
		byte[] uploaded = uploads.get(path);
		if (uploaded != null) {
			return uploaded;
		}
		synchronized (this) {
			if (!path.equals(QR_CODE) && !namedPictures().contains(path)) {
				return null;
			}
		}
		return placeholder(path.toLowerCase().endsWith(".png") ? "png" : "jpg");
	}

	private Set<String> namedPictures() {
		Set<String> names = new HashSet<String>();
		for (Product p : data.products) {
			names.add(p.getPicture());
		}
		for (Advertisement a : data.advertisements) {
			names.add(a.getPicture());
		}
		for (Order o : data.orders) {
			for (OrderItem item : o.getItems()) {
				names.add(item.getPicture());
			}
		}
		for (Shop s : data.shops) {
			names.add(s.getIdentification());
			names.add(s.getLicenseAvatar());
			names.add(s.getHead());
			names.add(s.getAvatar());
		}
		return names;
	}

	private final Map<String, byte[]> placeholders = new ConcurrentHashMap<String, byte[]>();

	/** A small plain light-grey image. */
	private byte[] placeholder(String format) {
		byte[] bytes = placeholders.get(format);
		if (bytes == null) {
			BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
			int rgb = new Color(0xDD, 0xDD, 0xDD).getRGB();
			for (int y = 0; y < 64; y++) {
				for (int x = 0; x < 64; x++) {
					image.setRGB(x, y, rgb);
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				ImageIO.write(image, format, out);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			bytes = out.toByteArray();
			placeholders.put(format, bytes);
		}
		return bytes;
	}

	// Calls

	/** The answer to a call, or null for an unknown path. */
	private BaseResponse answer(HttpCall call, HttpExchange exchange) {
		switch (call.path) {
		case "user/register.do":
			return register(call, exchange);
		case "user/login.do":
			return login(call, exchange);
		case "user/modify_password.do":
			return modifyPassword(call);
		case "common/address_list.do":
			return addressList();
		case "markets/list.do":
			return markets(call);
		case "common/bank_list.do":
			return bankList();
		case "product/subcategory_list.do":
			return subcategories(call);
		case "product/product_list.do":
			return products(call);
		case "common/deliverytype_list.do":
			return deliveryTypes();
		case "common/tag_search.do":
			return searchTags(call);
		case "common/advertisement.do":
			return advertisements(call);
		case "common/app_check_update.do":
			return appVersion(call);
		case "common/weather.do":
			return weather(call);
		default:
			break;
		}
		if (!isSellerCall(call.path)) {
			return null;
		}
		User me = sessionUser(call);
		if (me == null) {
			return fail(new BaseResponse(), -1, Constant.NOT_LOGIN_MESSAGE);
		}
		switch (call.path) {
		case "common/tag_add.do":
			return addTag(call);
		case "shop/register.do":
			return registerShop(call, me);
		case "shop/base_info_update.do":
			return updateShopBase(call, me);
		case "shop/type_info_update.do":
			return updateShopType(call, me);
		case "shop/pic_info_update.do":
			return updateShopPictures(call, me);
		case "shop/listMyProducts.do":
			return shopProducts(call, me);
		case "shop/product_new.do":
			return newShopProduct(call, me);
		case "shop/product_update.do":
			return updateShopProduct(call, me);
		case "shop/product_undercarriage.do":
			return takeOffShelf(call, me);
		case "shop/toggleProductStutus.do":
			return toggleShopProductStatus(call, me);
		case "communities/list.do":
			return nearbyCommunities(call, me);
		case "shop/updateDeliveryRange.do":
			return updateDeliveryRange(call, me);
		case "shop/fetchDeliveryCondition.do":
			return deliveryConditions(call, me);
		case "shop/updateDeliveryCondition.do":
			return updateDeliveryConditions(call, me);
		case "shop/delivery_dayhour_update.do":
			return updateDeliveryHours(call, me);
		case "bulletins/create.do":
			return createBulletin(call, me);
		case "shop/get_bulletin.do":
			return bulletin(call, me);
		case "order/list.do":
			return orders(me);
		case "order/update_status.do":
			return updateOrderStatus(call, me);
		case "order/remind_buyer.do":
			return remindBuyer(call, me);
		case "shop/get_trade_volume.do":
			return tradeVolume(me);
		case "shop/get_trade_volume_ranking.do":
			return venderRank(me);
		case "shop/income_list.do":
			return incomeList(call, me);
		case "shop/income_avg.do":
			return incomeAverage(call, me);
		case "shop/get_shop_evaluation.do":
			return shopEvaluation(call, me);
		default:
			return null;
		}
	}

	private static boolean isSellerCall(String path) {
		switch (path) {
		case "common/tag_add.do":
		case "shop/register.do":
		case "shop/base_info_update.do":
		case "shop/type_info_update.do":
		case "shop/pic_info_update.do":
		case "shop/listMyProducts.do":
		case "shop/product_new.do":
		case "shop/product_update.do":
		case "shop/product_undercarriage.do":
		case "shop/toggleProductStutus.do":
		case "communities/list.do":
		case "shop/updateDeliveryRange.do":
		case "shop/fetchDeliveryCondition.do":
		case "shop/updateDeliveryCondition.do":
		case "shop/delivery_dayhour_update.do":
		case "bulletins/create.do":
		case "shop/get_bulletin.do":
		case "order/list.do":
		case "order/update_status.do":
		case "order/remind_buyer.do":
		case "shop/get_trade_volume.do":
		case "shop/get_trade_volume_ranking.do":
		case "shop/income_list.do":
		case "shop/income_avg.do":
		case "shop/get_shop_evaluation.do":
			return true;
		default:
			return false;
		}
	}

	private static <T extends BaseResponse> T fail(T response, int resultCode, String msg) {
		response.setResultCode(resultCode);
		response.setMsg(msg);
		return response;
	}

	private static BaseResponse fail(String msg) {
		return fail(new BaseResponse(), 1, msg);
	}

	private static <T extends BaseResponse> T ok(T response) {
		response.setResultCode(0);
		response.setMsg("成功");
		return response;
	}

	private User sessionUser(HttpCall call) {
		if (call.sessionToken == null) {
			return null;
		}
		Long userId = sessions.get(call.sessionToken);
		return userId == null ? null : data.user(userId);
	}

	private void newSession(User user, HttpExchange exchange) {
		byte[] bytes = new byte[16];
		random.nextBytes(bytes);
		StringBuilder token = new StringBuilder();
		for (byte b : bytes) {
			token.append(String.format("%02X", b & 0xff));
		}
		sessions.put(token.toString(), user.getId());
		exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + token + "; Path=/");
	}

	/** The shop named by the parameter "shopId" when it belongs to the user, else null. */
	private Shop myShop(HttpCall call, User me) {
		Long shopId = call.getLong("shopId");
		if (shopId == null) {
			return null;
		}
		for (Shop s : me.getShopsList()) {
			if (shopId.equals(s.getId())) {
				return s;
			}
		}
		return null;
	}

	private static final String NOT_YOUR_SHOP = "店铺不存在或不属于您";

	// Accounts

	private BaseResponse register(HttpCall call, HttpExchange exchange) {
		String phone = call.get("phoneNumber");
		String password = call.get("password");
		if (phone == null || phone.trim().isEmpty() || password == null || password.isEmpty()) {
			return fail("手机号和密码不能为空");
		}
		if (data.userByPhone(phone) != null) {
			return fail("该手机号已注册");
		}
		User user = new User();
		user.setId(data.newId());
		user.setPhoneNumber(phone);
		user.setShops(new ArrayList<Shop>());
		data.users.add(user);
		data.passwords.put(user.getId(), password);
		data.roles.put(user.getId(), ModelConstant.ROLE_SELLER);
		newSession(user, exchange);
		RegisteUserResponse response = ok(new RegisteUserResponse());
		response.setUser(user);
		return response;
	}

	private BaseResponse login(HttpCall call, HttpExchange exchange) {
		User user = data.userByPhone(call.get("phoneNumber"));
		if (user == null || !data.passwords.get(user.getId()).equals(call.get("password"))) {
			return fail(new LoginResponse(), 1, "手机号或密码错误");
		}
		newSession(user, exchange);
		LoginResponse response = ok(new LoginResponse());
		response.setUser(user);
		return response;
	}

	/**
	 * The code comes from the SMS service the app asked; this backend has no line to it, so it
	 * takes any code of six digits.
	 */
	private BaseResponse modifyPassword(HttpCall call) {
		String code = call.get("capchaCode");
		if (code == null || !code.matches("\\d{6}")) {
			return fail("验证码错误");
		}
		String password = call.get("password");
		if (password == null || password.isEmpty()) {
			return fail("密码不能为空");
		}
		User user = data.userByPhone(call.get("phoneNumber"));
		Integer role = call.getInt("userRole");
		if (user == null || role == null || !role.equals(data.roles.get(user.getId()))) {
			return fail("该手机号没有注册");
		}
		data.passwords.put(user.getId(), password);
		return ok(new BaseResponse());
	}

	// Common data

	private BaseResponse addressList() {
		AddressResponse response = ok(new AddressResponse());
		response.setAddressdata(data.addressData);
		return response;
	}

	private BaseResponse markets(HttpCall call) {
		Long countyId = call.getLong("countyId");
		List<Market> list = new ArrayList<Market>();
		for (Market m : data.markets) {
			if (data.countyOfMarket.get(m.getId()).equals(countyId)) {
				list.add(m);
			}
		}
		MarketResponse response = ok(new MarketResponse());
		response.setMarkets(list);
		return response;
	}

	private BaseResponse bankList() {
		BankListResponse response = ok(new BankListResponse());
		response.setBankList(data.banks);
		return response;
	}

	/**
	 * All categories; with a categoryId also that category's subcategories and the products of its
	 * first subcategory.
	 */
	private BaseResponse subcategories(HttpCall call) {
		Integer categoryId = call.getInt("categoryId");
		List<SubCategory> subs = new ArrayList<SubCategory>();
		List<Product> firstProducts = new ArrayList<Product>();
		if (categoryId != null) {
			for (SubCategory s : data.subCategories) {
				if (categoryId.equals(data.categoryOfSubCategory.get(s.getId()))) {
					subs.add(s);
				}
			}
			if (!subs.isEmpty()) {
				firstProducts = productsOf(subs.get(0).getId());
			}
		}
		CategoryItemsResponse response = ok(new CategoryItemsResponse());
		response.setCategories(data.categories);
		response.setSubCategories(subs);
		response.setProductsInFirstCategory(firstProducts);
		return response;
	}

	private List<Product> productsOf(Integer subcategoryId) {
		List<Product> list = new ArrayList<Product>();
		for (Product p : data.products) {
			if (p.getSubcategory().getId().equals(subcategoryId)) {
				list.add(p);
			}
		}
		return list;
	}

	private BaseResponse products(HttpCall call) {
		ProductItemsResponse response = ok(new ProductItemsResponse());
		response.setProducts(productsOf(call.getInt("subcategoryId")));
		return response;
	}

	private BaseResponse deliveryTypes() {
		DeliveryTypeResponse response = ok(new DeliveryTypeResponse());
		response.setDeliveryTypeList(data.deliveryTypes);
		return response;
	}

	/** The tags of the type whose name holds tagName (all of the type without one). */
	private BaseResponse searchTags(HttpCall call) {
		Integer type = call.getInt("tagType");
		String name = call.get("tagName");
		List<Tag> list = new ArrayList<Tag>();
		for (Tag t : data.tags) {
			if (data.typeOfTag.get(t.getId()).equals(type) && (name == null || t.getName().contains(name))) {
				list.add(t);
			}
		}
		SearchTagResponse response = ok(new SearchTagResponse());
		response.setTags(list);
		return response;
	}

	private BaseResponse addTag(HttpCall call) {
		Integer type = call.getInt("tagType");
		String name = call.get("tagName");
		if (type == null || name == null || name.trim().isEmpty()) {
			return fail("标签名不能为空");
		}
		name = name.trim();
		for (Tag t : data.tags) {
			if (data.typeOfTag.get(t.getId()).equals(type) && t.getName().equals(name)) {
				return fail("标签已存在");
			}
		}
		Tag tag = new Tag();
		tag.setId(data.newId());
		tag.setName(name);
		data.tags.add(tag);
		data.typeOfTag.put(tag.getId(), type);
		AddTagResponse response = ok(new AddTagResponse());
		response.setNewTag(tag);
		return response;
	}

	private BaseResponse advertisements(HttpCall call) {
		Integer type = call.getInt(Constant.K_AD_TYPE);
		List<Advertisement> list = new ArrayList<Advertisement>();
		for (Advertisement a : data.advertisements) {
			if (data.typeOfAdvertisement.get(a.getId()).equals(type)) {
				list.add(a);
			}
		}
		AdvertisementResponse response = ok(new AdvertisementResponse());
		response.setAds(list);
		return response;
	}

	private BaseResponse appVersion(HttpCall call) {
		AppVersion version = data.appVersions.get(call.getInt("appType"));
		if (version == null) {
			return fail("没有该应用的版本信息");
		}
		// The seed names the package by its path on this backend.
		AppVersion answer = new AppVersion();
		answer.setVersionCode(version.getVersionCode());
		answer.setAppUrl(version.getAppUrl().contains("://") ? version.getAppUrl() : baseUrl() + version.getAppUrl());
		AppCheckUpdateResponse response = ok(new AppCheckUpdateResponse());
		response.setAppVersion(answer);
		return response;
	}

	private BaseResponse weather(HttpCall call) {
		String json = data.weather.get(call.get("areaId"));
		if (json == null) {
			return fail("没有该地区的天气预报");
		}
		WeatherResponse response = ok(new WeatherResponse());
		response.setJson(json);
		return response;
	}

	// Shops

	/** Stores an uploaded photo and returns the path the data names it with. */
	private String store(byte[] photo) {
		String path = "upload/" + UUID.randomUUID().toString().replace("-", "") + ".jpg";
		uploads.put(path, photo);
		return path;
	}

	private BaseResponse registerShop(HttpCall call, User me) {
		byte[] identification = call.files.get("identificationPhoto");
		byte[] license = call.files.get("certificatePhoto");
		byte[] head = call.files.get("headPhoto");
		byte[] avatar = call.files.get("avatarPhoto");
		if (identification == null || license == null || head == null || avatar == null) {
			return fail("请上传身份证照、营业执照、店铺头像和店铺照片");
		}
		String name = call.get("shopName");
		if (name == null || name.trim().isEmpty()) {
			return fail("店铺名称不能为空");
		}
		Category category = data.category(call.getInt("categoryId"));
		if (category == null) {
			return fail("请选择经营范围");
		}
		Bank bank = data.bank(call.getInt("bankId"));
		if (bank == null) {
			return fail("请选择开户银行");
		}
		Shop shop = new Shop();
		shop.setId(data.newId());
		shop.setName(name);
		shop.setPhoneNumber(call.get("phoneNumber"));
		shop.setLegalName(call.get("legalOwner"));
		shop.setDetailAddress(call.get("detailAddress"));
		shop.setCategory(category);
		Long marketId = call.getLong("marketId");
		if (marketId != null) {
			Market market = data.market(marketId);
			if (market == null) {
				return fail("批发市场不存在");
			}
			shop.setMarket(market);
			shop.setMarketName(market.getName());
		}
		shop.setLongitude(call.getFloat("longitude"));
		shop.setLatitude(call.getFloat("latitude"));
		shop.setBank(bank);
		shop.setAccountNum(call.get("accountNum"));
		shop.setShopStatus(BackendData.shopStatus(ModelConstant.SHOP_STATUS_APPLYING));
		shop.setIdentification(store(identification));
		shop.setLicenseAvatar(store(license));
		shop.setHead(store(head));
		shop.setAvatar(store(avatar));
		shop.setDeliverys(new HashSet<ShopDelivery>());
		shop.setDeliveryCommunities(new HashSet<Community>());
		shop.setOwner(me);
		data.shops.add(shop);
		me.getShopsList().add(shop);
		RegisterShopResponse response = ok(new RegisterShopResponse());
		response.setShop(shop);
		return response;
	}

	private BaseResponse updateShopBase(HttpCall call, User me) {
		Shop shop = myShop(call, me);
		if (shop == null) {
			return fail(NOT_YOUR_SHOP);
		}
		String name = call.get("shopName");
		if (name == null || name.trim().isEmpty()) {
			return fail("店铺名称不能为空");
		}
		Bank bank = data.bank(call.getInt("bankId"));
		if (bank == null) {
			return fail("请选择开户银行");
		}
		shop.setName(name);
		shop.setPhoneNumber(call.get("phoneNumber"));
		shop.setLegalName(call.get("legalName"));
		shop.setBank(bank);
		shop.setAccountNum(call.get("accountNum"));
		ShopBaseInfoResp response = ok(new ShopBaseInfoResp());
		response.setShopName(shop.getName());
		response.setPhoneNumber(shop.getPhoneNumber());
		response.setLegalName(shop.getLegalName());
		response.setBank(shop.getBank());
		response.setAccountNum(shop.getAccountNum());
		return response;
	}

	/** A positive marketId puts the shop in that market; otherwise the shop is on the street. */
	private BaseResponse updateShopType(HttpCall call, User me) {
		Shop shop = myShop(call, me);
		if (shop == null) {
			return fail(NOT_YOUR_SHOP);
		}
		Category category = data.category(call.getInt("categoryId"));
		if (category == null) {
			return fail("请选择经营范围");
		}
		Long marketId = call.getLong("marketId");
		Market market = null;
		if (marketId != null && marketId > 0) {
			market = data.market(marketId);
			if (market == null) {
				return fail("批发市场不存在");
			}
		}
		shop.setCategory(category);
		shop.setMarket(market);
		shop.setMarketName(market == null ? null : market.getName());
		if (market != null) {
			shop.setLongitude(market.getLongitude());
			shop.setLatitude(market.getLatitude());
			if (call.get("detailAddress") != null) {
				shop.setDetailAddress(call.get("detailAddress"));
			}
		}
		ShopTypeInfoResp response = ok(new ShopTypeInfoResp());
		response.setCategory(shop.getCategory());
		response.setMarket(shop.getMarket());
		return response;
	}

	/** Replaces the photos sent; the others stay. */
	private BaseResponse updateShopPictures(HttpCall call, User me) {
		Shop shop = myShop(call, me);
		if (shop == null) {
			return fail(NOT_YOUR_SHOP);
		}
		if (call.files.isEmpty()) {
			return fail("没有更换任何照片");
		}
		if (call.files.containsKey("identificationPhoto")) {
			shop.setIdentification(store(call.files.get("identificationPhoto")));
		}
		if (call.files.containsKey("certificatePhoto")) {
			shop.setLicenseAvatar(store(call.files.get("certificatePhoto")));
		}
		if (call.files.containsKey("headPhoto")) {
			shop.setHead(store(call.files.get("headPhoto")));
		}
		if (call.files.containsKey("avatarPhoto")) {
			shop.setAvatar(store(call.files.get("avatarPhoto")));
		}
		ShopPicInfoResp response = ok(new ShopPicInfoResp());
		response.setIdentification(shop.getIdentification());
		response.setLicenseAvatar(shop.getLicenseAvatar());
		response.setHead(shop.getHead());
		response.setAvatar(shop.getAvatar());
		return response;
	}

	// Shop products

	/** The shop's products that are on the shelf (not taken off). */
	private BaseResponse shopProducts(HttpCall call, User me) {
		Shop shop = myShop(call, me);
		if (shop == null) {
			return fail(NOT_YOUR_SHOP);
		}
		List<ShopProduct> items = new ArrayList<ShopProduct>();
		for (ShopProduct sp : data.shopProducts) {
			if (sp.getShop().equals(shop)
					&& sp.getStatus().getId() != ModelConstant.SHOP_PRODUCT_STATUS_UNDERCARRIAGE) {
				items.add(sp);
			}
		}
		ShopItemsResponse response = ok(new ShopItemsResponse());
		response.setItems(items);
		return response;
	}

	/** The user's shop product named by "shopProductId", or null. */
	private ShopProduct myShopProduct(HttpCall call, User me) {
		ShopProduct sp = data.shopProduct(call.getLong(Constant.K_SHOP_PRODUCT_ID));
		if (sp == null || !me.getShopsList().contains(sp.getShop())) {
			return null;
		}
		return sp;
	}

	/** Sets price, weight, stock-up time and tags from the call; a message when one is wrong. */
	private String fillShopProduct(ShopProduct sp, HttpCall call) {
		Long price = call.getLong("pricePerUnit");
		Float weight = call.getFloat("weightPerTradeUnit");
		String stockUpTime = call.get("stockUpTime");
		if (price == null || price <= 0) {
			return "价格不正确";
		}
		if (weight == null || weight <= 0) {
			return "每份重量不正确";
		}
		List<Tag> tags = new ArrayList<Tag>();
		String tagIds = call.get("tagIdList");
		if (tagIds != null) {
			for (String id : tagIds.split(",")) {
				if (id.trim().isEmpty()) {
					continue;
				}
				Tag tag;
				try {
					tag = data.tag(Long.valueOf(id.trim()));
				} catch (NumberFormatException e) {
					tag = null;
				}
				if (tag == null) {
					return "标签不存在";
				}
				tags.add(tag);
			}
		}
		sp.setPricePerUnit(price);
		sp.setWeightPerTradeUnit(weight);
		sp.setStockUpTime(stockUpTime);
		sp.setTags(tags);
		return null;
	}

	private BaseResponse newShopProduct(HttpCall call, User me) {
		Shop shop = myShop(call, me);
		if (shop == null) {
			return fail(NOT_YOUR_SHOP);
		}
		Product product = data.product(call.getInt("productId"));
		if (product == null) {
			return fail("商品不存在");
		}
		for (ShopProduct sp : data.shopProducts) {
			if (sp.getShop().equals(shop) && sp.getProduct() == product
					&& sp.getStatus().getId() != ModelConstant.SHOP_PRODUCT_STATUS_UNDERCARRIAGE) {
				return fail("店铺已发布该商品");
			}
		}
		ShopProduct sp = new ShopProduct();
		String wrong = fillShopProduct(sp, call);
		if (wrong != null) {
			return fail(wrong);
		}
		sp.setId(data.newId());
		sp.setShop(shop);
		sp.setProduct(product);
		sp.setStatus(BackendData.shopProductStatus(ModelConstant.SHOP_PRODUCT_STATUS_NORMAL));
		data.shopProducts.add(sp);
		SaveShopProductResponse response = ok(new SaveShopProductResponse());
		response.setNewShopProduct(sp);
		return response;
	}

	private BaseResponse updateShopProduct(HttpCall call, User me) {
		ShopProduct sp = myShopProduct(call, me);
		if (sp == null) {
			return fail("商品不存在");
		}
		String wrong = fillShopProduct(sp, call);
		if (wrong != null) {
			return fail(wrong);
		}
		UpdateShopProductResponse response = ok(new UpdateShopProductResponse());
		response.setShopProduct(sp);
		return response;
	}

	private BaseResponse takeOffShelf(HttpCall call, User me) {
		ShopProduct sp = myShopProduct(call, me);
		if (sp == null || sp.getStatus().getId() == ModelConstant.SHOP_PRODUCT_STATUS_UNDERCARRIAGE) {
			return fail("商品不存在");
		}
		sp.setStatus(BackendData.shopProductStatus(ModelConstant.SHOP_PRODUCT_STATUS_UNDERCARRIAGE));
		return ok(new BaseResponse());
	}

	/** Normal (on sale) and sold out, one to the other. */
	private BaseResponse toggleShopProductStatus(HttpCall call, User me) {
		ShopProduct sp = myShopProduct(call, me);
		if (sp == null || sp.getStatus().getId() == ModelConstant.SHOP_PRODUCT_STATUS_UNDERCARRIAGE) {
			return fail("商品不存在");
		}
		int next = sp.getStatus().getId() == ModelConstant.SHOP_PRODUCT_STATUS_NORMAL
				? ModelConstant.SHOP_PRODUCT_STATUS_SELLOUT : ModelConstant.SHOP_PRODUCT_STATUS_NORMAL;
		sp.setStatus(BackendData.shopProductStatus(next));
		UpdateShopProductResponse response = ok(new UpdateShopProductResponse());
		response.setShopProduct(sp);
		return response;
	}

	// Delivery settings

	/** The communities within NEARBY_KM of the shop, and the ids of those it delivers to. */
	private BaseResponse nearbyCommunities(HttpCall call, User me) {
		Shop shop = myShop(call, me);
		if (shop == null) {
			return fail(NOT_YOUR_SHOP);
		}
		List<Community> nearby = new ArrayList<Community>();
		for (Community c : data.communities) {
			boolean near = shop.getLatitude() != null && shop.getLongitude() != null
					&& MapUtils.getDistance(shop.getLongitude(), shop.getLatitude(), c.getLongitude(),
							c.getLatitude()) / 1000 <= NEARBY_KM;
			if (near || shop.getDeliveryCommunities().contains(c)) {
				nearby.add(c);
			}
		}
		List<Long> chosen = new ArrayList<Long>();
		for (Community c : nearby) {
			if (shop.getDeliveryCommunities().contains(c)) {
				chosen.add(c.getId());
			}
		}
		CommunityListResponse response = ok(new CommunityListResponse());
		response.setCommunities(nearby);
		response.setShopDeliveryCommunityIds(chosen);
		return response;
	}

	/** communityIds: "3,7," (empty: no community). */
	private BaseResponse updateDeliveryRange(HttpCall call, User me) {
		Shop shop = myShop(call, me);
		if (shop == null) {
			return fail(NOT_YOUR_SHOP);
		}
		Set<Community> range = new LinkedHashSet<Community>();
		String ids = call.get("communityIds");
		if (ids != null) {
			for (String id : ids.split(",")) {
				if (id.trim().isEmpty()) {
					continue;
				}
				Community c;
				try {
					c = data.community(Long.valueOf(id.trim()));
				} catch (NumberFormatException e) {
					c = null;
				}
				if (c == null) {
					return fail("小区不存在");
				}
				range.add(c);
			}
		}
		shop.setDeliveryCommunities(range);
		UpdateDeliveryRangeResponse response = ok(new UpdateDeliveryRangeResponse());
		response.setCommunities(range);
		return response;
	}

	private List<ShopDelivery> deliveryList(Shop shop) {
		List<ShopDelivery> list = new ArrayList<ShopDelivery>(shop.getDeliverys());
		Collections.sort(list, new Comparator<ShopDelivery>() {
			@Override
			public int compare(ShopDelivery a, ShopDelivery b) {
				return a.getType().getId().compareTo(b.getType().getId());
			}
		});
		return list;
	}

	private BaseResponse deliveryConditions(HttpCall call, User me) {
		Shop shop = myShop(call, me);
		if (shop == null) {
			return fail(NOT_YOUR_SHOP);
		}
		ShopDeliveryResponse response = ok(new ShopDeliveryResponse());
		response.setShopDeliveryList(deliveryList(shop));
		return response;
	}

	/** The list sent becomes the shop's delivery conditions, one per delivery type. */
	private BaseResponse updateDeliveryConditions(HttpCall call, User me) {
		Shop shop = myShop(call, me);
		if (shop == null) {
			return fail(NOT_YOUR_SHOP);
		}
		ShopDeliveryRequest request;
		try {
			request = new Gson().fromJson(call.get("shopDeliveryRequest"), ShopDeliveryRequest.class);
		} catch (RuntimeException e) {
			request = null;
		}
		if (request == null || request.getShopDeliveryList() == null) {
			return fail("送货条件不正确");
		}
		Set<ShopDelivery> deliverys = new HashSet<ShopDelivery>();
		Set<Integer> typeIds = new HashSet<Integer>();
		for (ShopDelivery sent : request.getShopDeliveryList()) {
			DeliveryType type = sent.getType() == null ? null : data.deliveryType(sent.getType().getId());
			if (type == null || !typeIds.add(type.getId())) {
				return fail("配送类型不正确");
			}
			if (!sent.haveData() || sent.getDeliverMinFee() < 0 || sent.getDeliverMinAmount() < 0) {
				return fail(type.getName() + "的送货条件不完整");
			}
			ShopDelivery d = data.shopDelivery(shop, type.getId());
			if (d == null) {
				d = new ShopDelivery(type);
				d.setId(data.newId());
				d.setShop(shop);
			}
			d.setDeliverMinFee(sent.getDeliverMinFee());
			d.setDeliverMinAmount(sent.getDeliverMinAmount());
			deliverys.add(d);
		}
		shop.setDeliverys(deliverys);
		ShopDeliveryResponse response = ok(new ShopDeliveryResponse());
		response.setShopDeliveryList(deliveryList(shop));
		return response;
	}

	private BaseResponse updateDeliveryHours(HttpCall call, User me) {
		Shop shop = myShop(call, me);
		if (shop == null) {
			return fail(NOT_YOUR_SHOP);
		}
		shop.setDeliveryDayHour05(call.getBoolean("h05"));
		shop.setDeliveryDayHour06(call.getBoolean("h06"));
		shop.setDeliveryDayHour07(call.getBoolean("h07"));
		shop.setDeliveryDayHour08(call.getBoolean("h08"));
		shop.setDeliveryDayHour09(call.getBoolean("h09"));
		shop.setDeliveryDayHour10(call.getBoolean("h10"));
		shop.setDeliveryDayHour11(call.getBoolean("h11"));
		shop.setDeliveryDayHour12(call.getBoolean("h12"));
		shop.setDeliveryDayHour13(call.getBoolean("h13"));
		shop.setDeliveryDayHour14(call.getBoolean("h14"));
		shop.setDeliveryDayHour15(call.getBoolean("h15"));
		shop.setDeliveryDayHour16(call.getBoolean("h16"));
		shop.setDeliveryDayHour17(call.getBoolean("h17"));
		shop.setDeliveryDayHour18(call.getBoolean("h18"));
		shop.setDeliveryDayHour19(call.getBoolean("h19"));
		shop.setDeliveryDayHour20(call.getBoolean("h20"));
		return ok(new BaseResponse());
	}

	// Bulletins

	/** forAllShop: the bulletin goes on every shop of the user; otherwise on the shop of shopId. */
	private BaseResponse createBulletin(HttpCall call, User me) {
		String subject = call.get("subject");
		String content = call.get("content");
		if (subject == null || subject.trim().isEmpty() || content == null || content.trim().isEmpty()) {
			return fail("公告的标题和内容不能为空");
		}
		List<Shop> targets = new ArrayList<Shop>();
		if (call.getBoolean("forAllShop")) {
			targets.addAll(me.getShopsList());
		} else {
			Shop shop = myShop(call, me);
			if (shop == null) {
				return fail(NOT_YOUR_SHOP);
			}
			targets.add(shop);
		}
		for (Shop shop : targets) {
			data.shopBulletins.put(shop.getId(), bulletin(subject, content));
		}
		if (call.getBoolean("forAllShop")) {
			data.allShopBulletins.put(me.getId(), bulletin(subject, content));
		}
		return ok(new BaseResponse());
	}

	private static ShopBulletin bulletin(String subject, String content) {
		ShopBulletin b = new ShopBulletin();
		b.setSubject(subject);
		b.setContent(content);
		return b;
	}

	/** The shop's bulletin, or the user's last bulletin for all shops; null when there is none. */
	private BaseResponse bulletin(HttpCall call, User me) {
		ShopBulletin bulletin;
		if (call.getBoolean("forAllShop")) {
			bulletin = data.allShopBulletins.get(me.getId());
		} else {
			Shop shop = myShop(call, me);
			if (shop == null) {
				return fail(NOT_YOUR_SHOP);
			}
			bulletin = data.shopBulletins.get(shop.getId());
		}
		BulletinResponse response = ok(new BulletinResponse());
		response.setBulletin(bulletin);
		return response;
	}

	// Orders

	private List<Order> ordersOf(User me) {
		List<Order> list = new ArrayList<Order>();
		for (Order o : data.orders) {
			if (me.getShopsList().contains(o.getVender())) {
				list.add(o);
			}
		}
		return list;
	}

	/**
	 * Other vendors' orders waiting for delivery that can be delivered together with one of the
	 * user's orders waiting for delivery.
	 */
	private Set<Order> deliveryBuddies(User me) {
		List<Order> mine = ordersOf(me);
		Set<Order> buddies = new LinkedHashSet<Order>();
		for (Order other : data.orders) {
			if (mine.contains(other) || other.getStatus().getId() != ModelConstant.ORDER_STATUS_DELIVERING) {
				continue;
			}
			for (Order o : mine) {
				if (o.getStatus().getId() == ModelConstant.ORDER_STATUS_DELIVERING && Order.canDeliveryTogether(o, other)) {
					buddies.add(other);
					break;
				}
			}
		}
		return buddies;
	}

	/** The orders of the user's shops, newest first, with the orders that can go with them. */
	private BaseResponse orders(User me) {
		List<Order> list = ordersOf(me);
		Collections.sort(list, new Comparator<Order>() {
			@Override
			public int compare(Order a, Order b) {
				return b.getCreatedAt().compareTo(a.getCreatedAt());
			}
		});
		ListOrderResponse response = ok(new ListOrderResponse());
		response.setOrders(list);
		response.setDevileryBuddy(deliveryBuddies(me));
		return response;
	}

	/** An order of the user's shops, or one the user can deliver with them; else null. */
	private Order handledOrder(HttpCall call, User me) {
		Order order = data.order(call.getLong(Constant.ORDER_ID));
		if (order == null) {
			return null;
		}
		if (me.getShopsList().contains(order.getVender()) || deliveryBuddies(me).contains(order)) {
			return order;
		}
		return null;
	}

	private BaseResponse updateOrderStatus(HttpCall call, User me) {
		Order order = handledOrder(call, me);
		if (order == null) {
			return fail("订单不存在");
		}
		Integer oldStatus = call.getInt(Constant.OLD_STATUS);
		Integer newStatus = call.getInt(Constant.NEW_STATUS);
		if (newStatus == null || newStatus < ModelConstant.ORDER_STATUS_PAYING || newStatus > ModelConstant.ORDER_STATUS_CLOSED) {
			return fail("订单状态不正确");
		}
		if (oldStatus == null || !oldStatus.equals(order.getStatus().getId())) {
			return fail("订单状态已变为“" + order.getStatus().getName() + "”，请刷新订单");
		}
		order.setStatus(OrderStatus.getStatus(newStatus));
		return ok(new BaseResponse());
	}

	private BaseResponse remindBuyer(HttpCall call, User me) {
		Order order = handledOrder(call, me);
		if (order == null) {
			return fail("订单不存在");
		}
		if (order.getStatus().getId() != ModelConstant.ORDER_STATUS_CONFIRMING) {
			return fail("只能提醒待确认的订单");
		}
		data.reminders.add(new BackendData.Reminder(order.getId(), new Date()));
		return ok(new BaseResponse());
	}

	// Figures, computed from the orders held

	private static LocalDate dayOf(Date date) {
		return date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
	}

	/** A trade: an order paid or to be paid on delivery and not cancelled (statuses 1 to 4). */
	private static boolean isTrade(Order o) {
		int s = o.getStatus().getId();
		return s >= ModelConstant.ORDER_STATUS_DELIVERING && s <= ModelConstant.ORDER_STATUS_EVALUATED;
	}

	/** Income: an order the buyer has confirmed (waiting for evaluation or evaluated). */
	private static boolean isIncome(Order o) {
		int s = o.getStatus().getId();
		return s == ModelConstant.ORDER_STATUS_EVALUATING || s == ModelConstant.ORDER_STATUS_EVALUATED;
	}

	private BaseResponse tradeVolume(User me) {
		LocalDate today = LocalDate.now();
		TradeVolum v = new TradeVolum();
		long dailyVolume = 0, monthVolume = 0, yearVolume = 0, dailySales = 0, monthSales = 0, yearSales = 0, total = 0;
		for (Order o : ordersOf(me)) {
			if (!isTrade(o)) {
				continue;
			}
			LocalDate day = dayOf(o.getCreatedAt());
			long charge = o.getTotalCharge();
			total += charge;
			if (day.getYear() == today.getYear()) {
				yearVolume++;
				yearSales += charge;
				if (day.getMonthValue() == today.getMonthValue()) {
					monthVolume++;
					monthSales += charge;
					if (day.equals(today)) {
						dailyVolume++;
						dailySales += charge;
					}
				}
			}
		}
		v.setDailyTradeVolume(dailyVolume);
		v.setMonthTradeVolume(monthVolume);
		v.setYearTradeVolume(yearVolume);
		v.setDailySales(dailySales);
		v.setMonthSales(monthSales);
		v.setYearSales(yearSales);
		v.setTotalSales(total);
		TradeVolumResponse response = ok(new TradeVolumResponse());
		response.setTradeVolum(v);
		return response;
	}

	/** Each seller's sales (cents) on a day, over all of their shops. */
	private Map<Long, Long> salesOn(LocalDate day) {
		Map<Long, Long> sales = new LinkedHashMap<Long, Long>();
		for (User u : data.users) {
			if (data.roles.get(u.getId()) == ModelConstant.ROLE_SELLER) {
				sales.put(u.getId(), 0L);
			}
		}
		for (Order o : data.orders) {
			Shop vender = o.getVender();
			if (isTrade(o) && vender.getOwner() != null && sales.containsKey(vender.getOwner().getId())
					&& dayOf(o.getCreatedAt()).equals(day)) {
				Long id = vender.getOwner().getId();
				sales.put(id, sales.get(id) + o.getTotalCharge());
			}
		}
		return sales;
	}

	/** 1 plus the number of sellers that sold more. */
	private static int rankIn(Map<Long, Long> sales, Long userId) {
		long mine = sales.get(userId);
		int rank = 1;
		for (long s : sales.values()) {
			if (s > mine) {
				rank++;
			}
		}
		return rank;
	}

	/** Today's rank among all sellers by sales; raised when it is better than yesterday's. */
	private BaseResponse venderRank(User me) {
		LocalDate today = LocalDate.now();
		Map<Long, Long> todaySales = salesOn(today);
		Map<Long, Long> yesterdaySales = salesOn(today.minusDays(1));
		VenderRank rank = new VenderRank();
		rank.setRank(rankIn(todaySales, me.getId()));
		rank.setTradeVolume(todaySales.get(me.getId()));
		rank.setRaised(rank.getRank() < rankIn(yesterdaySales, me.getId()));
		VenderRankResponse response = ok(new VenderRankResponse());
		response.setVenderRank(rank);
		return response;
	}

	/** The user's income per day, month or year (incomeType 1, 2, 3), newest first. */
	private List<Income> incomes(User me, int incomeType) {
		String pattern = incomeType == ModelConstant.INCOME_TYPE_YEAR ? "yyyy"
				: incomeType == ModelConstant.INCOME_TYPE_MONTH ? "yyyy-MM" : "yyyy-MM-dd";
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		Map<String, Long> amounts = new HashMap<String, Long>();
		for (Order o : ordersOf(me)) {
			if (isIncome(o)) {
				String key = format.format(o.getCreatedAt());
				Long sum = amounts.get(key);
				amounts.put(key, (sum == null ? 0 : sum) + o.getTotalCharge());
			}
		}
		List<String> keys = new ArrayList<String>(amounts.keySet());
		Collections.sort(keys, Collections.reverseOrder());
		List<Income> list = new ArrayList<Income>();
		for (String key : keys) {
			Income income = new Income();
			income.setDate(key);
			income.setAmount(amounts.get(key));
			list.add(income);
		}
		return list;
	}

	private static Integer incomeType(HttpCall call) {
		Integer type = call.getInt("incomeType");
		if (type == null || type < ModelConstant.INCOME_TYPE_DAY || type > ModelConstant.INCOME_TYPE_YEAR) {
			return null;
		}
		return type;
	}

	/** INCOME_PAGE_SIZE lines from line lineNumber on. */
	private BaseResponse incomeList(HttpCall call, User me) {
		Integer type = incomeType(call);
		if (type == null) {
			return fail("收入类型不正确");
		}
		Integer from = call.getInt("lineNumber");
		List<Income> all = incomes(me, type);
		int start = Math.min(from == null || from < 0 ? 0 : from, all.size());
		IncomeListResponse response = ok(new IncomeListResponse());
		response.setIncomeList(new ArrayList<Income>(all.subList(start, Math.min(start + INCOME_PAGE_SIZE, all.size()))));
		return response;
	}

	/** The average income of the days (months, years) with income; 0 without any. */
	private BaseResponse incomeAverage(HttpCall call, User me) {
		Integer type = incomeType(call);
		if (type == null) {
			return fail("收入类型不正确");
		}
		List<Income> all = incomes(me, type);
		long total = 0;
		for (Income income : all) {
			total += income.getAmount();
		}
		IncomeAvgResponse response = ok(new IncomeAvgResponse());
		response.setAvgAmount(all.isEmpty() ? 0L : Math.round((double) total / all.size()));
		return response;
	}

	/**
	 * From the buyers' remarks on the shop's orders: the shop remarks count the orders remarked,
	 * the commodity remarks count the items of those orders; grades are averages and feedback
	 * rates the share of good remarks (4 or 5), all on a scale of 5.
	 */
	private BaseResponse shopEvaluation(HttpCall call, User me) {
		Shop shop = myShop(call, me);
		if (shop == null) {
			return fail(NOT_YOUR_SHOP);
		}
		long remarks = 0, commodityRemarks = 0, service = 0, deliver = 0, commodity = 0, goodShop = 0, goodCommodity = 0;
		for (Order o : data.orders) {
			BackendData.Remark r = data.remarks.get(o.getId());
			if (r == null || !o.getVender().equals(shop)) {
				continue;
			}
			remarks++;
			commodityRemarks += o.getItems().size();
			service += r.serviceGrade;
			deliver += r.deliverGrade;
			commodity += r.commodityGrade;
			if ((r.serviceGrade + r.deliverGrade) / 2.0 >= 4) {
				goodShop++;
			}
			if (r.commodityGrade >= 4) {
				goodCommodity++;
			}
		}
		ShopEvaluation e = new ShopEvaluation();
		e.setTotalShopRemarkNum(remarks);
		e.setCommodityRemarkNum(commodityRemarks);
		e.setServiceGrade(average(service, remarks));
		e.setDeliverGrade(average(deliver, remarks));
		e.setCommodityGrade(average(commodity, remarks));
		e.setShopFeedbackRate(average(goodShop * 5, remarks));
		e.setCommodityFeedbackRate(average(goodCommodity * 5, remarks));
		ShopEvaluationResponse response = ok(new ShopEvaluationResponse());
		response.setShopEvaluation(e);
		return response;
	}

	/** sum / count to one decimal; 0 when count is 0. */
	private static Float average(long sum, long count) {
		return count == 0 ? 0F : Math.round(sum * 10.0 / count) / 10F;
	}
}
