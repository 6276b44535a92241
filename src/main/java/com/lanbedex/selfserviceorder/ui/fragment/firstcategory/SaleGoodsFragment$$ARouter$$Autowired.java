/*
 * Fills a SaleGoodsFragment's fields from its arguments bundle. inject casts the target, then
 * reads the product list JSON string and the Cate parcelable under fixed keys.
 */
package com.lanbedex.selfserviceorder.ui.fragment.firstcategory;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Copies the route arguments into the fragment's fields.
 */
public class SaleGoodsFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SaleGoodsFragment substitute = (SaleGoodsFragment)target;
    // The keys must match those the caller puts into the arguments. A missing key leaves the field
    // null, and a fragment with no arguments bundle throws here.
    substitute.productItemListJson = substitute.getArguments().getString("PRODUCT_ITEM_LIST_JSON");
    substitute.cate = substitute.getArguments().getParcelable("CATE");
  }
}
