/*
 * Fetches one merchant's affiliated link through the API after the base command's own execute
 * step, logs whether an action came back, and turns the result into an AppAction. The API, storage
 * and receiver go to the base class, and key() gives this request a per-merchant string.
 */
package com.rallelio.sdk.internal.commands;

import android.support.annotation.Nullable;

import com.rallelio.sdk.internal.api.ButtonApi;
import com.rallelio.sdk.internal.api.models.AffiliatedLinkDTO;
import com.rallelio.sdk.internal.core.FailableReceiver;
import com.rallelio.sdk.internal.core.Storage;
import com.rallelio.sdk.internal.util.ButtonLog;
import com.rallelio.sdk.models.AppAction;

/**
 * Command to fetch and parse the specified affiliated link.
 */
public class GetAffiliateLinkCommand extends AuthenticatedCommand<AppAction> {

    private final String mMerchantId;
    private final String mPubRef;

    public GetAffiliateLinkCommand(final ButtonApi api,
                                   final Storage storage,
                                   final String merchantId,
                                   final @Nullable String pubRef,
                                   final FailableReceiver<AppAction> receiver) {
        super(api, storage, receiver);

        mMerchantId = merchantId;
        mPubRef = pubRef;
    }

    @Override
    public AppAction execute() throws Exception {
        // The base class's execute runs before the request, so any exception it throws stops the
        // fetch.
        super.execute();
        final AffiliatedLinkDTO actionDTO = mApi.getAffiliatedLink(mMerchantId, mPubRef);
        if (actionDTO != null) {
            // The action id is read only in this branch, where the DTO is known to be non-null.
            ButtonLog.visibleFormat("Button action fetched (Merchant ID: %s, Action ID: %s)", mMerchantId, actionDTO.meta.id);
        } else {
            ButtonLog.visibleFormat("Button has no action available (Merchant ID: %s)", mMerchantId);
        }
        // A null DTO is still handed to fromDTO.
        return AppAction.fromDTO(actionDTO);
    }

    @Override
    public String key() {
        // Built from the merchant id alone, so "m1" gives "affiliated-link-m1", and two commands
        // for the same merchant with different pubRef values share one key.
        return "affiliated-link-"+mMerchantId;
    }

}
