// Stand-in for the shop's web API: the shop itself (catalogue, customers, addresses, carts, orders, wishlists,
// personal shopper), held in memory and seeded from stubs/server/zoomdle-data.json. One method per route of
// ZoomdleApiStandIn: it takes the decrypted request JSON and returns the answer's `data`, or throws Fail.
package standin.api;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.Normalizer;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

class Shop {

    /** A fail answer: `error_code` as WsCallManager.RetrofitSubscriber.manageErrorMessage reads it. */
    static class Fail extends Exception {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static final int INVALID_PARAMETERS = 3, PARAMETERS_MISSING = 4, ENCRYPTION_EMPTY = 7, DECRYPTION_ERROR = 9,
            OBJECT_LOADING_FAILED = 10, LOGIN_FAILED = 11, AUTHENT_GUEST_ERROR = 12, NO_SHIPPING_METHOD = 13,
            INVALID_RESOLUTION = 14, APPLY_COUPON_FAILED = 16, ASSIGN_PAYMENT_FAILED = 18,
            CREATING_ORDER_FAILED = 19, UPDATE_QTY_FAILED = 22, UPDATE_CART_ADDRESS_FAILED = 23, IMAGE_ENCODE_FAILED = 24,
            ORDER_NOT_MATCH = 25, UNABLE_CANCEL_ORDER = 26, PASSWORD_NOT_VALID = 27, INVALID_EMAIL = 28,
            ALREADY_IN_WISHLIST = 30, CUSTOMER_ALREADY_EXIST = 31, ADD_TO_CART_FAILED = 32;

    private static final Gson GSON = new Gson();
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final int PASSWORD_MIN_LENGTH = 6;

    // The data file's shape
    static class Seed {
        BigDecimal tax_percent;
        Category categories;
        List<Product> products;
        List<Customer> customers;
        List<Country> countries;
        Shipping shipping;
        List<Coupon> coupons;
        List<Look> looks;
        List<Occasion> occasions;
        Version latest_version;
        Interstitial interstitial;
    }

    static class Category {
        String id, name, image;
        boolean hidden;
        List<Category> children = new ArrayList<>();
        transient Category parent;
        transient int level, position;
    }

    static class Size {
        String id, size;
        int stock;
    }

    static class Product {
        String id, sku, brand, name, colour, description, price, special_price, special_from, special_to;
        int price_on_demand, stock;
        List<String> categories = new ArrayList<>(), images = new ArrayList<>(), cross_sale = new ArrayList<>();
        List<Size> sizes = new ArrayList<>();
        transient Product parent;
        transient String size;
        transient List<Product> children = new ArrayList<>();
    }

    static class Address {
        String id, firstname, lastname, streetline1, streetline2, city, post_code, telephone, country_id;
    }

    static class Customer {
        String id, email, password, first_name, last_name, gender, birth_date, facebook_id, base64_img;
        List<Address> addresses = new ArrayList<>();
        List<String> wishlist = new ArrayList<>();
        JsonObject personal_shopper;
    }

    static class Country {
        String code, name;
        BigDecimal shipping_price;
    }

    static class Shipping {
        String label;
        BigDecimal free_from;
    }

    static class Coupon {
        String code, expires;
        BigDecimal percent, amount, min_total;
    }

    static class Look {
        String id, gender, label, image;
    }

    static class Occasion {
        String id, label;
    }

    static class Version {
        String store_version, min_version, url_newapp, message_newapp, button_newapp;
        boolean download_newapp;
    }

    static class Interstitial {
        int active, duration;
        String image;
    }

    static class Cart {
        String id, coupon, customer_id, shipping_address_id, billing_address_id;
        Map<String, Integer> lines = new LinkedHashMap<>();
    }

    static class Order {
        String id, customer_id, state, date;
        Address shipping, billing;
        Map<String, Integer> lines;
        JsonArray products;
        BigDecimal total, shipping_fees;
    }

    private final String media;
    private final Seed seed;
    private final Map<String, Category> categories = new HashMap<>();
    private final Map<String, Product> products = new LinkedHashMap<>();
    private final Map<String, Customer> customers = new LinkedHashMap<>();
    private final Map<String, Cart> carts = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, JsonObject> psProfiles = new HashMap<>();
    private final Map<String, JsonObject> psRequests = new LinkedHashMap<>();
    private final Set<String> images = new HashSet<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private int lastId = 100;
    private int lastOrderId = 100000000;

    Shop(Path dataFile, String baseUrl) throws IOException {
        media = baseUrl + "/media/";
        try (Reader reader = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            seed = GSON.fromJson(reader, Seed.class);
        }
        index(seed.categories, null, 0);
        for (Product p : seed.products) {
            products.put(p.id, p);
            images.addAll(p.images);
            for (Size s : p.sizes) {
                Product child = GSON.fromJson(GSON.toJson(p), Product.class);
                child.id = s.id;
                child.sku = p.sku + "-" + s.size;
                child.name = p.name + "-" + s.size;
                child.stock = s.stock;
                child.sizes = new ArrayList<>();
                child.parent = p;
                child.size = s.size;
                p.children.add(child);
                products.put(child.id, child);
            }
        }
        for (Customer c : seed.customers) {
            customers.put(c.id, c);
            if (c.personal_shopper != null) {
                psProfiles.put(c.id, c.personal_shopper);
            }
        }
        for (Look look : seed.looks) {
            images.add(look.image);
        }
        images.add(seed.interstitial.image);
    }

    private void index(Category c, Category parent, int level) {
        c.parent = parent;
        c.level = level;
        categories.put(c.id, c);
        if (c.image != null) {
            images.add(c.image);
        }
        for (Category child : c.children) {
            child.position = c.children.indexOf(child) + 1;
            index(child, c, level + 1);
        }
    }

    /** The bytes of an image this shop names (a placeholder for the data file's), or null. */
    byte[] image(String name, byte[] placeholder) {
        return uploads.containsKey(name) ? uploads.get(name) : images.contains(name) ? placeholder : null;
    }

    /** The data file's products: each id with the names of its images. */
    Map<String, List<String>> productImages() {
        Map<String, List<String>> productImages = new LinkedHashMap<>();
        for (Product p : seed.products) {
            productImages.put(p.id, p.images);
        }
        return productImages;
    }

    // region request reading

    private static String text(JsonObject rq, String name) {
        JsonElement e = rq.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String required(JsonObject rq, String name) throws Fail {
        String value = text(rq, name);
        if (value == null || value.isEmpty()) {
            throw new Fail(PARAMETERS_MISSING, "Missing parameter " + name);
        }
        return value;
    }

    private static String given(JsonObject rq, String name, String old) {
        String value = text(rq, name);
        return value == null ? old : value;
    }

    private static int number(JsonObject rq, String name) {
        JsonElement e = rq.get(name);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    private static List<String> list(JsonObject rq, String name) {
        List<String> values = new ArrayList<>();
        JsonElement e = rq.get(name);
        if (e != null && e.isJsonArray()) {
            for (JsonElement v : e.getAsJsonArray()) {
                values.add(v.getAsString());
            }
        }
        return values;
    }

    private static JsonObject object(JsonObject rq, String name) throws Fail {
        JsonElement e = rq.get(name);
        if (e == null || !e.isJsonObject()) {
            throw new Fail(PARAMETERS_MISSING, "Missing parameter " + name);
        }
        return e.getAsJsonObject();
    }

    private static <T> T found(T value, String what) throws Fail {
        if (value == null) {
            throw new Fail(OBJECT_LOADING_FAILED, what + " not found");
        }
        return value;
    }

    private static void checkBase64(String image) throws Fail {
        if (image != null && !image.isEmpty()) {
            try {
                Base64.getDecoder().decode(image.replaceAll("\\s", ""));
            } catch (IllegalArgumentException e) {
                throw new Fail(IMAGE_ENCODE_FAILED, "Image is not base64");
            }
        }
    }

    // endregion

    // region answer writing

    static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.add((String) keysAndValues[i], GSON.toJsonTree(keysAndValues[i + 1]));
        }
        return o;
    }

    private String url(String image) {
        return image == null ? null : media + image;
    }

    private static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private BigDecimal withoutTax(BigDecimal amount) {
        return amount.multiply(BigDecimal.valueOf(100)).divide(seed.tax_percent.add(BigDecimal.valueOf(100)), 2, RoundingMode.HALF_UP);
    }

    private static String now() {
        return LocalDateTime.now().format(DATE);
    }

    private String newId() {
        return String.valueOf(++lastId);
    }

    // endregion

    // region catalogue

    private JsonObject category(Category c, int depth) {
        String urlKey = Normalizer.normalize(c.name, Normalizer.Form.NFD).replaceAll("\\p{M}", "")
                .toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-").replaceAll("^-|-$", "");
        JsonArray children = new JsonArray();
        if (depth > 0) {
            for (Category child : c.children) {
                children.add(category(child, depth - 1));
            }
        }
        return obj("category_id", c.id, "parent_id", c.parent == null ? null : c.parent.id, "category_name", c.name,
                "include_in_application", c.hidden ? "0" : "1", "thumbnail_url", url(c.image),
                "android_tablet_category_image_url", url(c.image), "image_url", url(c.image), "url_key", urlKey,
                "url_path", urlKey, "children_count", c.children.size(), "position", c.position, "level", c.level,
                "is_active", 1, "include_in_menu", 1, "children", c.children.isEmpty() ? null : children);
    }

    JsonElement getCategoryTree(JsonObject rq) throws Fail {
        return category(found(categories.get(required(rq, "category_id")), "Category"), Integer.MAX_VALUE);
    }

    JsonElement getCategory(JsonObject rq) throws Fail {
        return category(found(categories.get(required(rq, "category_id")), "Category"), 1);
    }

    private static boolean specialPriceValid(Product p) {
        String now = now();
        return p.special_price != null && p.special_from != null && p.special_from.compareTo(now) < 0
                && (p.special_to == null || p.special_to.compareTo(now) > 0);
    }

    private static BigDecimal finalPrice(Product p) {
        return new BigDecimal(specialPriceValid(p) ? p.special_price : p.price);
    }

    private int stock(Product p) {
        return p.children.isEmpty() ? p.stock : p.children.stream().mapToInt(c -> c.stock).sum();
    }

    private JsonArray images(Product p) {
        JsonArray array = new JsonArray();
        for (String image : p.images) {
            array.add(obj("is_visible", true, "is_small_image", array.size() == 0, "url", url(image)));
        }
        return array;
    }

    private JsonObject product(Product p) {
        List<String> childIds = new ArrayList<>();
        for (Product child : p.children) {
            childIds.add(child.id);
        }
        return obj("product_id", p.id, "is_price_on_demand", p.price_on_demand, "product_name", p.brand + " - " + p.name,
                "product_type", p.children.isEmpty() ? "simple" : "configurable", "product_description", p.description,
                "authentic_price", p.price, "authentic_price_without_tax", money(withoutTax(new BigDecimal(p.price))),
                "special_price", p.special_price,
                "special_price_without_tax", p.special_price == null ? null : money(withoutTax(new BigDecimal(p.special_price))),
                "special_from_date", p.special_from, "special_to_date", p.special_to, "sku", p.sku,
                "inventory", String.valueOf(stock(p)),
                "configurable_associated_products_id", childIds.isEmpty() ? null : childIds, "images", images(p));
    }

    JsonElement getProduct(JsonObject rq) throws Fail {
        Product p = found(products.get(required(rq, "product_id")), "Product");
        JsonArray crossSale = new JsonArray();
        for (String id : (p.parent == null ? p : p.parent).cross_sale) {
            crossSale.add(product(products.get(id)));
        }
        JsonObject answer = product(p);
        answer.add("recommanded_products", crossSale);
        return answer;
    }

    private Set<String> withDescendants(Category c, Set<String> ids) {
        ids.add(c.id);
        for (Category child : c.children) {
            withDescendants(child, ids);
        }
        return ids;
    }

    private static boolean matches(Product p, String searchText) {
        String haystack = String.join(" ", p.brand, p.name, p.colour, p.description, p.sku).toLowerCase(Locale.ROOT);
        for (String word : searchText.toLowerCase(Locale.ROOT).trim().split("\\s+")) {
            if (!haystack.contains(word)) {
                return false;
            }
        }
        return true;
    }

    /** The listed products (no size variants), of a category and its sub-categories if one is given. */
    private List<Product> listed(String categoryId) throws Fail {
        Set<String> ids = categoryId == null ? null : withDescendants(found(categories.get(categoryId), "Category"), new HashSet<>());
        List<Product> listed = new ArrayList<>();
        for (Product p : seed.products) {
            if (ids == null || !Collections.disjoint(ids, p.categories)) {
                listed.add(p);
            }
        }
        return listed;
    }

    /** One page of products: the page number starts at 1 (0 reads as 1), a page size of 0 gives all. */
    private JsonObject gallery(List<Product> list, int page, int pageSize) {
        int from = pageSize <= 0 ? 0 : Math.min(list.size(), (Math.max(page, 1) - 1) * pageSize);
        int to = pageSize <= 0 ? list.size() : Math.min(list.size(), from + pageSize);
        JsonArray array = new JsonArray();
        for (Product p : list.subList(from, to)) {
            array.add(product(p));
        }
        return obj("products", array, "has_next", to < list.size());
    }

    JsonElement listCategoryProducts(JsonObject rq) throws Fail {
        return gallery(listed(required(rq, "category_id")), number(rq, "page_offset"), number(rq, "page_limit"));
    }

    JsonElement search(JsonObject rq) throws Fail {
        String searchText = required(rq, "search_text");
        List<Product> found = new ArrayList<>();
        for (Product p : listed(null)) {
            if (matches(p, searchText)) {
                found.add(p);
            }
        }
        return gallery(found, number(rq, "page_offset"), number(rq, "page_limit"));
    }

    /** Filters of the gallery: category, search text, brands, sizes in stock, final price range; sort by price or creation. */
    JsonElement filterProducts(JsonObject rq) throws Fail {
        String categoryId = text(rq, "category_id");
        String searchText = text(rq, "search_text");
        Set<String> brands = new HashSet<>();
        for (String brand : list(rq, "brands")) {
            brands.add(brand.toLowerCase(Locale.ROOT));
        }
        List<String> sizes = list(rq, "size");
        BigDecimal min = BigDecimal.valueOf(number(rq, "price_min"));
        // the top of the app's price range, 1000, reads as 1000 and more (the app shows it as "1000+€")
        BigDecimal max = BigDecimal.valueOf(number(rq, "price_max") >= 1000 ? 0 : number(rq, "price_max"));
        List<Product> found = new ArrayList<>();
        for (Product p : listed(categoryId == null || categoryId.isEmpty() ? null : categoryId)) {
            boolean sizeInStock = p.children.stream().anyMatch(c -> sizes.contains(c.size) && c.stock > 0);
            BigDecimal price = finalPrice(p);
            if ((searchText == null || searchText.isEmpty() || matches(p, searchText))
                    && (brands.isEmpty() || brands.contains(p.brand.toLowerCase(Locale.ROOT)))
                    && (sizes.isEmpty() || sizeInStock)
                    && price.compareTo(min) >= 0 && (max.signum() <= 0 || price.compareTo(max) <= 0)) {
                found.add(p);
            }
        }
        if ("price".equalsIgnoreCase(text(rq, "sort_by"))) {
            found.sort(Comparator.comparing(Shop::finalPrice));
        }
        if ("desc".equalsIgnoreCase(text(rq, "sort_dir"))) {
            Collections.reverse(found);
        }
        return gallery(found, number(rq, "page_offset"), number(rq, "page_size"));
    }

    // endregion

    // region customers and addresses

    private Customer customer(JsonObject rq) throws Fail {
        return found(customers.get(required(rq, "customer_id")), "Customer");
    }

    private Customer byEmail(String email) {
        for (Customer c : customers.values()) {
            if (c.email.equalsIgnoreCase(email)) {
                return c;
            }
        }
        return null;
    }

    private void setEmail(Customer customer, String email) throws Fail {
        if (!EMAIL.matcher(email).matches()) {
            throw new Fail(INVALID_EMAIL, "Invalid email");
        }
        Customer owner = byEmail(email);
        if (owner != null && owner != customer) {
            throw new Fail(CUSTOMER_ALREADY_EXIST, "Customer already exists");
        }
        customer.email = email;
    }

    private static void setPassword(Customer customer, String password) throws Fail {
        if (password.length() < PASSWORD_MIN_LENGTH) {
            throw new Fail(PASSWORD_NOT_VALID, "Password not valid");
        }
        customer.password = password;
    }

    /** Copies the user details that are given (not null) onto the customer. */
    private void setDetails(Customer customer, JsonObject details) throws Fail {
        String email = text(details, "email"), password = text(details, "password"), image = text(details, "base64_img");
        if (email != null) {
            setEmail(customer, email);
        }
        if (password != null) {
            setPassword(customer, password);
        }
        checkBase64(image);
        if (image != null) {
            customer.base64_img = image;
            uploads.put("customer/" + customer.id + ".png", Base64.getDecoder().decode(image.replaceAll("\\s", "")));
        }
        customer.first_name = given(details, "firstname", customer.first_name);
        customer.last_name = given(details, "lastname", customer.last_name);
        customer.gender = given(details, "gender", customer.gender);
        customer.birth_date = given(details, "birth_date", customer.birth_date);
        customer.facebook_id = given(details, "facebook_id", customer.facebook_id);
    }

    JsonElement createCustomer(JsonObject rq) throws Fail {
        JsonObject details = object(rq, "userdetails");
        required(details, "email");
        required(details, "password");
        Customer customer = new Customer();
        customer.id = newId();
        setDetails(customer, details);
        customers.put(customer.id, customer);
        return obj("customer_id", customer.id);
    }

    JsonElement authenticate(JsonObject rq) throws Fail {
        String facebookId = text(rq, "facebook_id");
        for (Customer c : customers.values()) {
            boolean match = facebookId != null && !facebookId.isEmpty() ? facebookId.equals(c.facebook_id)
                    : c.email.equalsIgnoreCase(text(rq, "email")) && c.password.equals(text(rq, "password"));
            if (match) {
                return obj("customer_id", c.id, "image_url", c.base64_img == null ? null : url("customer/" + c.id + ".png"),
                        "first_name", c.first_name, "last_name", c.last_name, "facebook_id", c.facebook_id,
                        "gender", c.gender, "birth_date", c.birth_date, "email", c.email);
            }
        }
        throw new Fail(LOGIN_FAILED, "Login failed");
    }

    private static JsonObject customerData(Customer c) {
        return obj("customer_id", c.id, "first_name", c.first_name, "last_name", c.last_name, "facebook_id", c.facebook_id,
                "gender", c.gender, "birth_date", c.birth_date, "email", c.email, "base64_img", c.base64_img);
    }

    JsonElement getCustomer(JsonObject rq) throws Fail {
        return customerData(customer(rq));
    }

    JsonElement updateCustomer(JsonObject rq) throws Fail {
        Customer customer = customer(rq);
        setDetails(customer, object(rq, "userdetails"));
        return customerData(customer);
    }

    JsonElement updatePassword(JsonObject rq) throws Fail {
        Customer customer = customer(rq);
        if (!customer.password.equals(text(rq, "old_password"))) {
            throw new Fail(PASSWORD_NOT_VALID, "Old password not valid");
        }
        setPassword(customer, required(rq, "new_password"));
        return new JsonArray();
    }

    /** Gives the customer a new password and "mails" it (prints it: the stand-in sends no mail). */
    JsonElement resetPassword(JsonObject rq) throws Fail {
        Customer customer = byEmail(required(rq, "email"));
        if (customer == null) {
            throw new Fail(INVALID_EMAIL, "Unknown email");
        }
        customer.password = Long.toString(Double.doubleToLongBits(Math.random()), 36);
        System.out.println("Mail to " + customer.email + ": your new password is " + customer.password);
        return new JsonArray();
    }

    private static Address address(Customer customer, String addressId) throws Fail {
        for (Address a : customer.addresses) {
            if (a.id.equals(addressId)) {
                return a;
            }
        }
        throw new Fail(OBJECT_LOADING_FAILED, "Address not found");
    }

    private Address addressData(JsonObject rq) throws Fail {
        JsonObject data = object(rq, "address_data");
        for (String name : new String[]{"firstname", "lastname", "streetline1", "city", "post_code", "country_id"}) {
            required(data, name);
        }
        if (country(text(data, "country_id")) == null) {
            throw new Fail(INVALID_PARAMETERS, "Unknown country");
        }
        return GSON.fromJson(data, Address.class);
    }

    /** The shop lists a missing street line 2 as an empty text. */
    JsonElement listAddresses(JsonObject rq) throws Fail {
        JsonArray array = new JsonArray();
        for (Address a : customer(rq).addresses) {
            array.add(obj("address_id", a.id, "first_name", a.firstname, "last_name", a.lastname, "country_id", a.country_id,
                    "phone_number", a.telephone, "street_line1", a.streetline1, "street_line2", a.streetline2 == null ? "" : a.streetline2,
                    "postal_code", a.post_code, "city", a.city));
        }
        return array;
    }

    JsonElement createAddress(JsonObject rq) throws Fail {
        Customer customer = customer(rq);
        Address address = addressData(rq);
        address.id = newId();
        customer.addresses.add(address);
        return obj("address_id", address.id);
    }

    JsonElement updateAddress(JsonObject rq) throws Fail {
        Customer customer = customer(rq);
        Address old = address(customer, required(rq, "address_id"));
        Address address = addressData(rq);
        address.id = old.id;
        customer.addresses.set(customer.addresses.indexOf(old), address);
        return new JsonArray();
    }

    JsonElement deleteAddress(JsonObject rq) throws Fail {
        String addressId = required(rq, "address_id");
        for (Customer c : customers.values()) {
            if (c.addresses.removeIf(a -> a.id.equals(addressId))) {
                return new JsonArray();
            }
        }
        throw new Fail(OBJECT_LOADING_FAILED, "Address not found");
    }

    private Country country(String code) {
        for (Country c : seed.countries) {
            if (c.code.equals(code)) {
                return c;
            }
        }
        return null;
    }

    JsonElement listCountries(JsonObject rq) {
        JsonArray array = new JsonArray();
        for (Country c : seed.countries) {
            array.add(obj("code", c.code, "name", c.name));
        }
        return array;
    }

    // endregion

    // region carts

    private Cart cart(JsonObject rq) throws Fail {
        return found(carts.get(required(rq, "cart_id")), "Cart");
    }

    JsonElement createCart(JsonObject rq) {
        Cart cart = new Cart();
        cart.id = newId();
        carts.put(cart.id, cart);
        return obj("cart_id", cart.id);
    }

    private BigDecimal subtotal(Cart cart) {
        BigDecimal subtotal = BigDecimal.ZERO;
        for (Map.Entry<String, Integer> line : cart.lines.entrySet()) {
            subtotal = subtotal.add(finalPrice(products.get(line.getKey())).multiply(BigDecimal.valueOf(line.getValue())));
        }
        return subtotal;
    }

    private Coupon coupon(String code) {
        for (Coupon c : seed.coupons) {
            if (c.code.equalsIgnoreCase(code) && (c.expires == null || c.expires.compareTo(now()) > 0)) {
                return c;
            }
        }
        return null;
    }

    /** The coupon's discount on the subtotal: none under the coupon's minimum. */
    private BigDecimal discount(Cart cart) {
        Coupon coupon = cart.coupon == null ? null : coupon(cart.coupon);
        BigDecimal subtotal = subtotal(cart);
        if (coupon == null || (coupon.min_total != null && subtotal.compareTo(coupon.min_total) < 0)) {
            return BigDecimal.ZERO;
        }
        BigDecimal discount = coupon.percent != null
                ? subtotal.multiply(coupon.percent).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP) : coupon.amount;
        return discount.min(subtotal);
    }

    private Address cartAddress(Cart cart, String addressId) {
        Customer customer = cart.customer_id == null ? null : customers.get(cart.customer_id);
        if (customer != null && addressId != null) {
            for (Address a : customer.addresses) {
                if (a.id.equals(addressId)) {
                    return a;
                }
            }
        }
        return null;
    }

    /** Shipping fees to the cart's shipping address country: free from the shipping's threshold; null: no address. */
    private BigDecimal shippingFees(Cart cart) {
        Address address = cartAddress(cart, cart.shipping_address_id);
        Country country = address == null ? null : country(address.country_id);
        if (country == null) {
            return null;
        }
        boolean free = subtotal(cart).subtract(discount(cart)).compareTo(seed.shipping.free_from) >= 0;
        return free ? BigDecimal.ZERO : country.shipping_price;
    }

    private BigDecimal total(Cart cart) {
        BigDecimal shipping = shippingFees(cart);
        return subtotal(cart).subtract(discount(cart)).add(shipping == null ? BigDecimal.ZERO : shipping);
    }

    JsonElement getCart(JsonObject rq) throws Fail {
        Cart cart = cart(rq);
        JsonArray lines = new JsonArray(), quantities = new JsonArray();
        BigDecimal authentic = BigDecimal.ZERO;
        for (Map.Entry<String, Integer> line : cart.lines.entrySet()) {
            Product p = products.get(line.getKey());
            authentic = authentic.add(new BigDecimal(p.price).multiply(BigDecimal.valueOf(line.getValue())));
            lines.add(obj("product_id", p.id, "product_name", p.brand + " - " + p.name, "sku", p.sku,
                    "authentic_price", p.price, "special_price", p.special_price, "special_from_date", p.special_from,
                    "special_to_date", p.special_to, "small_image", p.images.isEmpty() ? null : url(p.images.get(0)),
                    "size", p.size, "parent_product_id", p.parent == null ? null : p.parent.id));
            quantities.add(obj("product_id", p.id, "quantity", String.valueOf(line.getValue())));
        }
        BigDecimal total = total(cart), shipping = shippingFees(cart);
        return obj("total_cart", money(total), "total_cart_tax", money(total.subtract(withoutTax(total))),
                "total_cart_without_tax", money(withoutTax(total)), "total_authentic_price", money(authentic),
                "total_special_price", money(subtotal(cart)), "total_discount", money(discount(cart)),
                "shipping_fees", money(shipping == null ? BigDecimal.ZERO : shipping), "coupon_code", cart.coupon,
                "products", lines, "quantities", quantities);
    }

    /** Puts the quantity of a product (a size, not its configurable parent) in the cart, within its stock. */
    private JsonElement setQuantity(JsonObject rq, int failCode, boolean add) throws Fail {
        Cart cart = cart(rq);
        Product p = products.get(required(rq, "product_id"));
        if (p == null || !p.children.isEmpty() || (!add && !cart.lines.containsKey(p.id))) {
            throw new Fail(failCode, "Product can't be put in the cart");
        }
        int quantity = number(rq, "quantity") + (add ? cart.lines.getOrDefault(p.id, 0) : 0);
        if (quantity <= 0 || quantity > p.stock) {
            throw new Fail(failCode, "Quantity not available");
        }
        cart.lines.put(p.id, quantity);
        return new JsonArray();
    }

    JsonElement addToCart(JsonObject rq) throws Fail {
        return setQuantity(rq, ADD_TO_CART_FAILED, true);
    }

    JsonElement updateCartProduct(JsonObject rq) throws Fail {
        return setQuantity(rq, UPDATE_QTY_FAILED, false);
    }

    JsonElement deleteFromCart(JsonObject rq) throws Fail {
        if (cart(rq).lines.remove(required(rq, "product_id")) == null) {
            throw new Fail(OBJECT_LOADING_FAILED, "Product not in the cart");
        }
        return new JsonArray();
    }

    JsonElement applyCoupon(JsonObject rq) throws Fail {
        Cart cart = cart(rq);
        Coupon coupon = coupon(text(rq, "coupon_code"));
        if (coupon == null || (coupon.min_total != null && subtotal(cart).compareTo(coupon.min_total) < 0)) {
            throw new Fail(APPLY_COUPON_FAILED, "Coupon not valid");
        }
        cart.coupon = coupon.code;
        return new JsonArray();
    }

    /** Removing is done again when the app clears the coupon field after a removal: without a coupon, nothing to do. */
    JsonElement removeCoupon(JsonObject rq) throws Fail {
        cart(rq).coupon = null;
        return new JsonArray();
    }

    /** Only customers check out: a guest mode or an unknown customer is an authentication error. */
    JsonElement associateCustomer(JsonObject rq) throws Fail {
        Cart cart = cart(rq);
        JsonObject details = object(rq, "customer_details");
        Customer customer = customers.get(text(details, "customer_id"));
        if (customer == null || !"customer".equals(text(details, "mode"))) {
            throw new Fail(AUTHENT_GUEST_ERROR, "Customer can't be associated");
        }
        cart.customer_id = customer.id;
        return new JsonArray();
    }

    JsonElement associateAddress(JsonObject rq) throws Fail {
        Cart cart = cart(rq);
        String shipping = text(rq, "shipping_address_id"), billing = text(rq, "billing_address_id");
        if (cartAddress(cart, shipping) == null || cartAddress(cart, billing) == null) {
            throw new Fail(UPDATE_CART_ADDRESS_FAILED, "Addresses are not the cart customer's");
        }
        cart.shipping_address_id = shipping;
        cart.billing_address_id = billing;
        return new JsonArray();
    }

    JsonElement calculateShippingFees(JsonObject rq) throws Fail {
        Cart cart = cart(rq);
        BigDecimal fees = shippingFees(cart);
        if (fees == null) {
            throw new Fail(NO_SHIPPING_METHOD, "No shipping method to this address");
        }
        return obj("shipping_price", fees, "shipping_label", seed.shipping.label);
    }

    // endregion

    // region orders

    /** Turns the cart into an order waiting for payment, taking its products from the stock; the cart stays. */
    JsonElement toOrder(JsonObject rq) throws Fail {
        Cart cart = cart(rq);
        Address shipping = cartAddress(cart, cart.shipping_address_id), billing = cartAddress(cart, cart.billing_address_id);
        boolean inStock = cart.lines.entrySet().stream().allMatch(l -> products.get(l.getKey()).stock >= l.getValue());
        if (cart.lines.isEmpty() || shipping == null || billing == null || shippingFees(cart) == null || !inStock) {
            throw new Fail(CREATING_ORDER_FAILED, "Cart can't be ordered");
        }
        Order order = new Order();
        order.id = String.valueOf(++lastOrderId);
        order.customer_id = cart.customer_id;
        order.state = "pending_payment";
        order.date = now();
        order.shipping = shipping;
        order.billing = billing;
        order.lines = new LinkedHashMap<>(cart.lines);
        order.products = new JsonArray();
        for (Map.Entry<String, Integer> line : order.lines.entrySet()) {
            Product p = products.get(line.getKey());
            p.stock -= line.getValue();
            order.products.add(obj("name", p.brand + " - " + p.name, "quantity", String.valueOf(line.getValue()),
                    "price", money(finalPrice(p))));
        }
        order.shipping_fees = shippingFees(cart);
        order.total = total(cart);
        orders.put(order.id, order);
        return obj("order_id", order.id);
    }

    JsonElement listOrders(JsonObject rq) throws Fail {
        Customer customer = customer(rq);
        List<Order> newestFirst = new ArrayList<>(orders.values());
        Collections.reverse(newestFirst);
        JsonArray array = new JsonArray();
        for (Order o : newestFirst) {
            if (o.customer_id.equals(customer.id)) {
                array.add(obj("order_id", o.id, "amount", money(o.total), "creation_date", o.date, "state", o.state));
            }
        }
        return array;
    }

    private static JsonObject orderAddress(Address a) {
        return obj("first_name", a.firstname, "last_name", a.lastname, "postal_code", a.post_code, "country_id", a.country_id,
                "street_line1", a.streetline1, "street_line2", a.streetline2, "city", a.city, "telephone", a.telephone);
    }

    JsonElement getOrder(JsonObject rq) throws Fail {
        Order o = found(orders.get(required(rq, "order_id")), "Order");
        return obj("total_order", money(o.total), "total_without_tax", money(withoutTax(o.total)),
                "total_tax", money(o.total.subtract(withoutTax(o.total))), "state", o.state, "date", o.date,
                "shipping_address", orderAddress(o.shipping), "billing_address", orderAddress(o.billing),
                "products", o.products, "shipping_fees", money(o.shipping_fees));
    }

    /** Test hook: the customer orders one of the product, shipped and billed to its first address; paid: its payment accepted. */
    String placeOrder(String customerId, String productId, boolean paid) throws Fail {
        Cart cart = new Cart();
        cart.id = newId();
        cart.customer_id = customerId;
        cart.shipping_address_id = cart.billing_address_id = customers.get(customerId).addresses.get(0).id;
        cart.lines.put(productId, 1);
        carts.put(cart.id, cart);
        String orderId = toOrder(obj("cart_id", cart.id)).getAsJsonObject().get("order_id").getAsString();
        if (paid) {
            setPaymentData(obj("order_id", orderId, "status", 1));
        }
        return orderId;
    }

    /** Cancels an order still waiting for payment and puts its products back in stock. */
    JsonElement cancelOrder(JsonObject rq) throws Fail {
        Order o = orders.get(required(rq, "order_id"));
        if (o == null || !o.customer_id.equals(text(rq, "customer_id"))) {
            throw new Fail(ORDER_NOT_MATCH, "Order not the customer's");
        }
        if (!o.state.equals("pending_payment")) {
            throw new Fail(UNABLE_CANCEL_ORDER, "Order can't be cancelled");
        }
        o.state = "canceled";
        for (Map.Entry<String, Integer> line : o.lines.entrySet()) {
            products.get(line.getKey()).stock += line.getValue();
        }
        return obj("customer_id", o.customer_id, "order_id", o.id, "order_status", o.state);
    }

    /** The payment's outcome: status 1 (paid) moves an order waiting for payment on to processing; a refusal changes nothing. */
    JsonElement setPaymentData(JsonObject rq) throws Fail {
        Order o = orders.get(required(rq, "order_id"));
        boolean paid = number(rq, "status") == 1;
        if (o == null || (paid && !o.state.equals("pending_payment"))) {
            throw new Fail(ASSIGN_PAYMENT_FAILED, "No order waiting for payment");
        }
        if (paid) {
            o.state = "processing";
        }
        return new JsonArray();
    }

    // endregion

    // region wishlist

    JsonElement getWishList(JsonObject rq) throws Fail {
        Customer customer = customer(rq);
        JsonArray array = new JsonArray();
        for (String id : customer.wishlist) {
            array.add(product(products.get(id)));
        }
        return obj("customer_id", customer.id, "products", array, "total_items", array.size());
    }

    JsonElement addToWishList(JsonObject rq) throws Fail {
        Customer customer = customer(rq);
        Product p = found(products.get(required(rq, "product_id")), "Product");
        if (customer.wishlist.contains(p.id)) {
            throw new Fail(ALREADY_IN_WISHLIST, "Already in the wishlist");
        }
        customer.wishlist.add(p.id);
        return new JsonArray();
    }

    JsonElement removeFromWishList(JsonObject rq) throws Fail {
        if (!customer(rq).wishlist.remove(required(rq, "product_id"))) {
            throw new Fail(OBJECT_LOADING_FAILED, "Product not in the wishlist");
        }
        return new JsonArray();
    }

    // endregion

    // region app

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\D+"), y = b.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    void setMinimumVersion(String version) {
        seed.latest_version.min_version = version;
    }

    /** An update is forced below the minimum version, optional below the store's; no version given: none. */
    JsonElement latestVersion(JsonObject rq) {
        Version v = seed.latest_version;
        String current = text(rq, "current_version");
        boolean known = current != null && current.matches("\\d+(\\.\\d+)*");
        return obj("message_newapp", v.message_newapp, "url_newapp", v.url_newapp, "button_newapp", v.button_newapp,
                "force_update", known && compareVersions(current, v.min_version) < 0, "current_version", current,
                "store_version", v.store_version, "download_newapp", v.download_newapp,
                "optional", known && compareVersions(current, v.min_version) >= 0 && compareVersions(current, v.store_version) < 0);
    }

    JsonElement interstitial(JsonObject rq) throws Fail {
        if (!required(rq, "resolution").matches("\\d+_\\d+")) {
            throw new Fail(INVALID_RESOLUTION, "Invalid resolution");
        }
        Interstitial i = seed.interstitial;
        return obj("isActive", i.active, "url", url(i.image), "duration", i.duration);
    }

    JsonElement ping(JsonObject rq) {
        return new JsonArray();
    }

    // endregion

    // region personal shopper

    JsonElement psEvents(JsonObject rq) {
        JsonArray array = new JsonArray();
        for (Occasion o : seed.occasions) {
            array.add(obj("id", o.id, "label", o.label));
        }
        return obj("occasions", array);
    }

    /** The looks of a gender ("1" man, "2" woman). */
    JsonElement psLooks(JsonObject rq) throws Fail {
        String gender = required(rq, "gender");
        JsonArray array = new JsonArray();
        for (Look look : seed.looks) {
            if (look.gender.equals(gender)) {
                array.add(obj("id", look.id, "label", look.label, "image", url(look.image)));
            }
        }
        return obj("looks", array);
    }

    JsonObject psProfile(String customerId) {
        return psProfiles.get(customerId);
    }

    List<JsonObject> psRequests() {
        return new ArrayList<>(psRequests.values());
    }

    JsonElement psGetProfile(JsonObject rq) throws Fail {
        return found(psProfiles.get(customer(rq).id), "Personal shopper profile");
    }

    private JsonObject psSaveProfile(JsonObject rq) throws Fail {
        Customer customer = customer(rq);
        JsonObject profile = psProfiles.computeIfAbsent(customer.id, id -> obj("customer_id", id));
        for (String name : new String[]{"budget_from", "budget_to", "top_size", "shoes_size", "pant_size", "look", "brands", "gender"}) {
            if (rq.has(name)) {
                profile.add(name, rq.get(name));
            }
        }
        return profile;
    }

    JsonElement psSetProfile(JsonObject rq) throws Fail {
        psSaveProfile(rq);
        return new JsonArray();
    }

    JsonElement psUpdateProfile(JsonObject rq) throws Fail {
        psSaveProfile(rq);
        return customerData(customer(rq));
    }

    /** Stores a request to the personal shopper: it needs a way to answer (email or phone). */
    JsonElement psAddRequest(JsonObject rq) throws Fail {
        String email = text(rq, "email"), tel = text(rq, "tel");
        if ((email == null || email.isEmpty()) && (tel == null || tel.isEmpty())) {
            throw new Fail(PARAMETERS_MISSING, "Missing email or phone");
        }
        String productId = text(rq, "product_id");
        if (productId != null) {
            found(products.get(productId), "Product");
        }
        checkBase64(text(rq, "image"));
        String id = newId();
        psRequests.put(id, rq);
        return obj("demande_id", id);
    }

    // endregion
}
