/*
 * Declares a JAX-RS client contract: a GET to /{username}/containers, sending and accepting JSON,
 * that returns the indicator containers for the given username.
 */
package com.quarivio.indicators.remote;

import com.quarivio.models.IndicatorContainer;

import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

public interface IndicatorRESTClient {

    @GET
    @Path("/{username}/containers")
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    List<IndicatorContainer> getIndicatorContainersByOwner(@PathParam("username") String username);
}
