// Stand-in for the mesh library's ray-tracing event keys.
package com.elnetec.penelope.mesh.operators.raytracing.key;

import org.keridwen.core.messaging.BundleController;
import org.keridwen.core.messaging.DefaultEventKey;

import com.elnetec.penelope.field.interfaces.DataField;
import com.elnetec.penelope.mesh.interfaces.Vertex;
import com.elnetec.penelope.mesh.operators.raytracing.command.RayTracerShadowingCommand;
import com.elnetec.penelope.mesh.operators.raytracing.dto.RayTracerShadowingDTO;

public final class RayTracingKeys {

    public static final DefaultEventKey<DataField<double[], Vertex>, RayTracerShadowingDTO> RAY_TRACER_SHADOWING =
            new DefaultEventKey<>("com.elnetec.penelope.raytracing.shadowing", RayTracerShadowingCommand.class);

    private RayTracingKeys() {
    }

    public static void registerAllKeysToController(final BundleController controller) {
        controller.registerEvent(RAY_TRACER_SHADOWING);
    }
}
