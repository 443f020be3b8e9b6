/*
 * Hosts the app's reminder dialogs in a title-less activity so they can be raised from places that
 * have no screen of their own, such as the cart timer's receiver. startMe puts an integer type in
 * the intent, and onCreate picks the dialog for that type; each dialog is built by
 * NoticationUtils.showDialog with this activity as its host. Button callbacks either finish the
 * activity or send the user to the cart, the home screen or the order list. A missing or unknown
 * type finishes the activity at once.
 */
package com.jalsalia.flower.notification;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.synerel.sdk.cart.Cart;
import com.synerel.sdk.order.Order;
import com.jalsalia.flower.R;
import com.jalsalia.flower.ui.activity.HomeActivity;
import com.jalsalia.flower.ui.activity.ICartNoticationListener;

public class NoticationDialogActivity extends Activity {
    private Context mContext;

    /**
     * Intent extra key holding one of the TYPE_ values below.
     */
    public static final String TYPE = "type";
    public static final int TYPE_GO_CART_DIALOG = 1;// 到购物车去dialog
    public static final int TYPE_CART_KNOW_DIALOG = 2;// 仅我知道了dialog
    public static final int TYPE_SALE_BEGIN = 3;// 预约开售dialog
    public static final int TYPE_SALE_10MINUTES_END = 4;//截至10分钟
    public static final int TYPE_SALE_END = 5;//开售结束
    public static final int TYPE_ORDER = 6;//订单提醒

    public static void startMe(Context mContext, int type) {
        // Negative types are dropped here; onCreate also uses -1 as its missing-type default,
        // which falls to the finishing branch.
        if (type >= 0) {
            Intent intent = new Intent(mContext, NoticationDialogActivity.class);
            intent.putExtra(TYPE, type);
            // A context that is not an Activity, such as a receiver or service context, needs
            // FLAG_ACTIVITY_NEW_TASK to start an activity.
            intent.addFlags((mContext instanceof Activity) ? 0
                    : Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to run before any content is set; onCreate sets no layout, so the dialog is the only
        // visible content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 除去标题栏
        // Kept as the host context for the dialogs and for Cart.enterCart.
        mContext = this;
        int type = getIntent().getIntExtra(TYPE, -1);
        switch (type) {
        case TYPE_GO_CART_DIALOG:// 提示5分钟，到购物车去dialog
            showCartDialog();
            break;
        case TYPE_CART_KNOW_DIALOG:// 结算前5分钟提示dialog
            show5minCartKnowDialog();
            break;
        case TYPE_SALE_BEGIN:// 开售
        	// Both sale-time reminders send OK to the home screen with extra_refresh set;
        	// CLEAR_TOP with SINGLE_TOP reuses an existing HomeActivity and clears what sits above
        	// it instead of stacking a new one. Cancel only finishes.
        	NoticationUtils.showDialog(mContext, getString(R.string.sale_begin_tip),
        			getString(R.string.i_know), getString(R.string.go_buy), new ICartNoticationListener() {
						
						@Override
						public void onClickOK() {
							Intent intent = new Intent(NoticationDialogActivity.this, HomeActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				            intent.putExtra("extra_refresh", true);
				            startActivity(intent);
						}

						@Override
						public void onClickCancle() {
							finish();
						}
					});
            break;
        case TYPE_SALE_10MINUTES_END:// 截至10分钟
        	NoticationUtils.showDialog(mContext, getString(R.string.sale_10m_end_tip),
        			getString(R.string.i_know), getString(R.string.go_buy), new ICartNoticationListener() {
						
						@Override
						public void onClickOK() {
							Intent intent = new Intent(NoticationDialogActivity.this, HomeActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				            intent.putExtra("extra_refresh", true);
				            startActivity(intent);
						}

						@Override
						public void onClickCancle() {
							finish();
						}
					});
        	break;
        case TYPE_SALE_END://开售结束
        	// The left label is an empty string, and both callbacks lead to the refreshed home
        	// screen.
        	NoticationUtils.showDialog(mContext, getString(R.string.sale_end_tip),
        			"", getString(R.string.go_view), new ICartNoticationListener() {
						
						@Override
						public void onClickOK() {
							Intent intent = new Intent(NoticationDialogActivity.this, HomeActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				            intent.putExtra("extra_refresh", true);
				            startActivity(intent);
						}

						@Override
						public void onClickCancle() {
							Intent intent = new Intent(NoticationDialogActivity.this, HomeActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				            intent.putExtra("extra_refresh", true);
				            startActivity(intent);
						}
					});
        	break;
        case TYPE_ORDER://订单提醒
        	NoticationUtils.showDialog(mContext, getString(R.string.order_notifi_dailog),
        			getString(R.string.i_know), getString(R.string.go_view), new ICartNoticationListener() {
						
						@Override
						public void onClickOK() {
							// Opens the full order list through the SDK, then finishes so this
							// activity doesn't stay beneath it.
							Order.showOrderAll(NoticationDialogActivity.this);
							finish();
						}

						@Override
						public void onClickCancle() {
							finish();
						}
					});
        	break;
        default:
            // Also covers the -1 default when no type extra was sent.
            backFinish();
            break;
        }
    }

    /**
     * OK enters the cart and both buttons finish the activity, so nothing of it is left once the
     * dialog closes.
     */
    public void showCartDialog() {
        // 弹出提示，点击提示框跳转购物车，取消后确定购物车
        NoticationUtils.showDialog(mContext, getString(R.string.cart_notication_5_content),
            getString(R.string.i_know), getString(R.string.cart_notifi_gotocart), new ICartNoticationListener() {

                @Override
                public void onClickOK() {
                    Cart.enterCart(mContext);
                    backFinish();
                }

                @Override
                public void onClickCancle() {
                    backFinish();
                }
            });
    }

    /**
     * Acknowledge-only variant: whichever callback fires, the activity finishes.
     */
    public void show5minCartKnowDialog() {
        NoticationUtils.show5minCartKnowDialog(mContext, new ICartNoticationListener() {

            @Override
            public void onClickOK() {
                backFinish();
            }

            @Override
            public void onClickCancle() {
                backFinish();
            }
        });
    }

    /**
     * Common exit used by both cart dialogs and the unknown-type branch.
     */
    public void backFinish() {
        finish();
    }
}
