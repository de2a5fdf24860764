# Stands in for the YouTube Data API v3 (the playlistItems, search, videos and playlists lists) on
# 127.0.0.1, answering from a data file of videos and playlists:
#   {"videos": [{"id", "title", "description", "thumbnail", "duration", "viewCount", "likeCount",
#                "dislikeCount", "favoriteCount", "commentCount"}],
#    "playlists": [{"id", "title", "videoIds": [...]}]}
# Only id and title are needed; counts left out are left out of the answer, as for hidden counts.
# Usage: python3 stubs/youtube_data_api.py DATA.json [PORT]  (root URL http://127.0.0.1:PORT/)
import json
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

SERVICE_PATH = "/youtube/v3/"
COUNTS = ("viewCount", "likeCount", "dislikeCount", "favoriteCount", "commentCount")


def parse_fields(text, i=0, single=False):
    """A field mask ("a,b/c,d(e,f)") as a tree of dicts; an empty dict keeps the whole value."""
    tree = {}
    while i < len(text) and text[i] != ")":
        j = i
        while j < len(text) and text[j] not in ",()/":
            j += 1
        name, sub = text[i:j], {}
        if j < len(text) and text[j] == "/":
            sub, j = parse_fields(text, j + 1, True)
        elif j < len(text) and text[j] == "(":
            sub, j = parse_fields(text, j + 1)
            j += 1
        tree[name] = sub
        if single:
            return tree, j
        i = j + 1 if j < len(text) and text[j] == "," else j
    return tree, i


def select(value, tree):
    if not tree:
        return value
    if isinstance(value, list):
        return [select(v, tree) for v in value]
    if isinstance(value, dict):
        return {k: select(v, tree[k]) for k, v in value.items() if k in tree}
    return value


def page(items, params):
    """One page of items with pageInfo and, when more follow, nextPageToken (the next start)."""
    size = min(int(params.get("maxResults", "5")), 50)
    start = int(params.get("pageToken") or "0")
    response = {"pageInfo": {"totalResults": len(items), "resultsPerPage": size},
                "items": items[start:start + size]}
    if start + size < len(items):
        response["nextPageToken"] = str(start + size)
    return response


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        params = {k: v[0] for k, v in parse_qs(url.query).items()}
        resource = url.path[len(SERVICE_PATH):] if url.path.startswith(SERVICE_PATH) else ""
        answer = getattr(self, "list_" + resource, None) if resource.isalpha() else None
        if answer is None:
            return self.error(404, "notFound", "No such method: " + url.path)
        if "part" not in params:
            return self.error(400, "required", "Required parameter: part")
        response = answer(params, set(params["part"].split(",")))
        if isinstance(response, tuple):
            return self.error(*response)
        if "fields" in params:
            response = select(response, parse_fields(params["fields"])[0])
        self.send(200, response)

    def list_playlistItems(self, params, parts):
        playlist = next((p for p in self.data["playlists"] if p["id"] == params.get("playlistId")), None)
        if playlist is None:
            return 404, "playlistNotFound", "The playlist identified with the request's playlistId parameter cannot be found."
        items = []
        for position, video_id in enumerate(playlist.get("videoIds", [])):
            item = {"id": playlist["id"] + "." + str(position)}
            if "snippet" in parts:
                item["snippet"] = {"resourceId": {"videoId": video_id}}
            items.append(item)
        return page(items, params)

    def list_search(self, params, parts):
        words = params.get("q", "").lower().split()
        items = []
        for video in self.data["videos"]:
            if all(word in video.get("title", "").lower() for word in words):
                item = {"id": {"videoId": video["id"]}}
                if "snippet" in parts:
                    item["snippet"] = self.snippet(video)
                items.append(item)
        return page(items, params)

    def list_videos(self, params, parts):
        items = []
        for video_id in params.get("id", "").split(","):
            video = self.video(video_id)
            if video is None:
                continue
            item = {"id": video_id}
            if "snippet" in parts:
                item["snippet"] = self.snippet(video)
            if "contentDetails" in parts:
                item["contentDetails"] = {"duration": video.get("duration", "PT0S")}
            if "statistics" in parts:
                # The client reads the counts as strings (@JsonString BigInteger).
                item["statistics"] = {k: str(video[k]) for k in COUNTS if k in video}
            items.append(item)
        return {"items": items}

    def list_playlists(self, params, parts):
        ids = params.get("id", "").split(",")
        items = []
        for playlist in self.data["playlists"]:
            if playlist["id"] in ids:
                item = {"id": playlist["id"]}
                if "snippet" in parts:
                    item["snippet"] = {"title": playlist.get("title", "")}
                items.append(item)
        return page(items, params)

    def video(self, video_id):
        return next((v for v in self.data["videos"] if v["id"] == video_id), None)

    def snippet(self, video):
        snippet = {"title": video.get("title", ""), "description": video.get("description", "")}
        if "thumbnail" in video:
            snippet["thumbnails"] = {size: {"url": video["thumbnail"]} for size in ("default", "medium", "high")}
        return snippet

    def error(self, code, reason, message):
        self.send(code, {"error": {"code": code, "message": message,
                                   "errors": [{"domain": "youtube", "reason": reason, "message": message}]}})

    def send(self, code, body):
        payload = json.dumps(body).encode("utf-8")
        self.send_response(code)
        self.send_header("Content-Type", "application/json; charset=UTF-8")
        self.send_header("Content-Length", str(len(payload)))
        self.end_headers()
        self.wfile.write(payload)


if __name__ == "__main__":
    with open(sys.argv[1], encoding="utf-8") as f:
        Handler.data = dict({"videos": [], "playlists": []}, **json.load(f))
    port = int(sys.argv[2]) if len(sys.argv) > 2 else 8090
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print("YouTube Data API stand-in on http://127.0.0.1:%d/" % server.server_address[1], flush=True)
    server.serve_forever()
