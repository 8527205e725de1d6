/*
 * Builds a GetOperativeEventApi from an OperativeEventRepository and a GetOperativeEventRequest,
 * both looked up in the scope by class with null for the other lookup arguments.
 */
package app.di

import com.unity3d.ads.core.data.repository.OperativeEventRepository
import com.unity3d.ads.core.domain.events.GetOperativeEventApi
import com.unity3d.ads.core.domain.events.GetOperativeEventRequest
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

internal object GetOperativeEventApiDefinition :
    Lambda<GetOperativeEventApi>(2), Function2<uf.a_2, rf.a_2, GetOperativeEventApi> {
    override fun invoke(scope: uf.a_2, parameters: rf.a_2): GetOperativeEventApi =
        GetOperativeEventApi(
            scope.e<OperativeEventRepository>(OperativeEventRepository::class, null, null),
            scope.e<GetOperativeEventRequest>(GetOperativeEventRequest::class, null, null)
        )
}
