/*
 * Request for a favourite-add URL whose onSuccess shows a short confirmation toast, using the
 * context obtained from BaseRequest.
 */
package com.talletia.estate360;

import android.widget.Toast;

import com.talletia.estate360.request.BaseRequest;
import com.talletia.estate360.request.ServerResponse;

class FavouriteAddRequest extends BaseRequest<ServerResponse>
{
    final FavouriteClickListener parent;

    FavouriteAddRequest(FavouriteClickListener parent, String url)
    {
        super(url);
        this.parent = parent;
    }

    @Override
    protected void onSuccess(ServerResponse data)
    {
        Toast.makeText(getContext(), "添加成功!", Toast.LENGTH_SHORT).show();
    }

}
