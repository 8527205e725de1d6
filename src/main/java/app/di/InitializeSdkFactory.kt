/*
 * Constructs InitializeAndroidBoldSDK in a single constructor call fed by fifteen collaborators,
 * each taken from scope.e. Only two of them carry qualifiers: the CoroutineDispatcher under
 * "default_dispatcher" and the GetRequestPolicy under "init_req"; the rest are passed with null.
 * invoke forwards unchanged so the object can be registered wherever a (Scope, ParametersHolder)
 * function is expected.
 */
package app.di

import app.config.ParametersHolder
import app.coroutines.CoroutineDispatcher
import app.qualifier.StringQualifier
import app.scope.Scope
import com.unity3d.ads.core.data.manager.SDKPropertiesManager
import com.unity3d.ads.core.data.manager.StorageManager
import com.unity3d.ads.core.data.repository.DiagnosticEventRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.ClearCache
import com.unity3d.ads.core.domain.GetInitializationRequest
import com.unity3d.ads.core.domain.GetRequestPolicy
import com.unity3d.ads.core.domain.HandleGatewayInitializationResponse
import com.unity3d.ads.core.domain.InitializeAndroidBoldSDK
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.TriggerInitializeListener
import com.unity3d.ads.core.domain.events.EventObservers
import com.unity3d.ads.core.domain.om.InitializeOMSDK
import com.unity3d.ads.gatewayclient.GatewayClient
import com.unity3d.services.core.configuration.ConfigurationReader

internal object InitializeSdkFactory : (Scope, ParametersHolder) -> InitializeAndroidBoldSDK {
        fun createInitializeSdk(scope: Scope, params: ParametersHolder): InitializeAndroidBoldSDK {
            // Every argument is positional, so the sequence from the dispatcher through
            // SDKPropertiesManager must track the InitializeAndroidBoldSDK constructor exactly;
            // adding a parameter there means inserting a matching scope.e call at the same
            // position here.
            return InitializeAndroidBoldSDK(
                scope.e(CoroutineDispatcher::class, StringQualifier("default_dispatcher"), null),
                scope.e(InitializeOMSDK::class, null, null),
                scope.e(GetInitializationRequest::class, null, null),
                scope.e(GetRequestPolicy::class, StringQualifier("init_req"), null),
                scope.e(ClearCache::class, null, null),
                scope.e(HandleGatewayInitializationResponse::class, null, null),
                scope.e(GatewayClient::class, null, null),
                scope.e(SessionRepository::class, null, null),
                scope.e(EventObservers::class, null, null),
                scope.e(TriggerInitializeListener::class, null, null),
                scope.e(SendDiagnosticEvent::class, null, null),
                scope.e(DiagnosticEventRepository::class, null, null),
                scope.e(StorageManager::class, null, null),
                scope.e(ConfigurationReader::class, null, null),
                scope.e(SDKPropertiesManager::class, null, null),
            )
        }

        /**
         * Forwarding keeps a single construction path, so callers going through the function type
         * and direct callers of createInitializeSdk get identically wired instances.
         */
        override fun invoke(scope: Scope, params: ParametersHolder): InitializeAndroidBoldSDK =
            createInitializeSdk(scope, params)
    }
