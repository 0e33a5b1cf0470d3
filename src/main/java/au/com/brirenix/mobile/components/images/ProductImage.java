package au.com.brirenix.mobile.components.images;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatImageView;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.domain.objects.AccountCategory;

/**
 * Presents an image representing a Product on an Account
 * <p/>
 * By default, no image is presented
 * <p/>
 * You can set an image in code by calling setProductType(AccountCategory productType)
 */
public class ProductImage extends AppCompatImageView {
   /**
    * Set the Account type. This is used to display a relevant image
    *
    * @param productType - account product type
    */
   @Deprecated
   public void setProductType(AccountCategory productType) {
      // Nothing changes for a null type, so an earlier image and tag stay in place.
      @DrawableRes
      final int iconRes = getProductIconRes(productType);
      if (-1 != iconRes) {
         // The tag holds the drawable id that is now shown.
         setTag(iconRes);
         setImageResource(iconRes);
      }
   }

   /**
    * Required constructor
    */
   public ProductImage(Context context, AttributeSet attrs) {
      // The two-argument constructor is the one the framework calls when inflating this view from
      // XML.
      super(context, attrs);
   }

   @DrawableRes
   private int getProductIconRes(AccountCategory productType) {
      if (null != productType) {
         switch (productType) {
            case LOANS:
               return R.drawable.ic_product_building;
            case PERSLOAN:
               return R.drawable.ic_product_heart;
            case BCREDITCRD:
            case CREDITCARD:
               return R.drawable.ic_product_credit_card;
            case MORTGAGE:
               return R.drawable.ic_product_home;
            case SAVINGPROD:
            case BSAVEPROD:
               return R.drawable.ic_product_money_box;
            // Any category not listed above falls back to the coins icon.
            default:
               return R.drawable.ic_product_coins;
         }
      }
      // Returned only for a null type. App resource ids are never -1, so it cannot clash with a
      // drawable.
      return -1;
   }
}
